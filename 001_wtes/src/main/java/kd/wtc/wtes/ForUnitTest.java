/*
 * Declares an empty public class whose only member is the implicit default constructor.
 */
package src.main.java.kd.wtc.wtes;

@SuppressWarnings("unused")
public class ForUnitTest {
}
