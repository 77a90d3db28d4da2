// Stand-in for the host platform's instance info: the id of the running node.
package kd.bos.instance;

import java.lang.management.ManagementFactory;

public class Instance {

    private static final String INSTANCE_ID = System.getProperty("instance.id",
            ManagementFactory.getRuntimeMXBean().getName());

    private Instance() {
    }

    /** The system property "instance.id", else the JVM's pid@host. */
    public static String getInstanceId() {
        return INSTANCE_ID;
    }
}
