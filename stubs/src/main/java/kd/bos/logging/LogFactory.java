// Stand-in for the host platform's log factory: prints to stderr with the {} placeholders filled.
package kd.bos.logging;

public class LogFactory {

    private LogFactory() {
    }

    public static Log getLog(Class<?> clazz) {
        return getLog(clazz.getSimpleName());
    }

    public static Log getLog(String name) {
        return new StderrLog(name);
    }

    private static final class StderrLog implements Log {
        private final String name;

        private StderrLog(String name) {
            this.name = name;
        }

        @Override
        public boolean isDebugEnabled() {
            return Boolean.getBoolean("wtes.log.debug");
        }

        @Override
        public void debug(String format, Object... args) {
            if (isDebugEnabled()) {
                print("DEBUG", format, args);
            }
        }

        @Override
        public void info(String format, Object... args) {
            print("INFO", format, args);
        }

        @Override
        public void warn(String format, Object... args) {
            print("WARN", format, args);
        }

        @Override
        public void error(String format, Object... args) {
            print("ERROR", format, args);
        }

        /** Fills each {} with the next arg; a Throwable left over at the end is printed with its trace. */
        private void print(String level, String format, Object[] args) {
            StringBuilder text = new StringBuilder();
            int argIndex = 0;
            String pattern = String.valueOf(format);
            int from = 0;
            int at;
            while ((at = pattern.indexOf("{}", from)) >= 0 && args != null && argIndex < args.length) {
                text.append(pattern, from, at).append(args[argIndex++]);
                from = at + 2;
            }
            text.append(pattern.substring(from));
            Throwable thrown = args != null && args.length > argIndex && args[args.length - 1] instanceof Throwable
                    ? (Throwable) args[args.length - 1] : null;
            synchronized (System.err) {
                System.err.println("[" + level + "] " + name + " - " + text);
                if (thrown != null) {
                    thrown.printStackTrace(System.err);
                }
            }
        }
    }
}
