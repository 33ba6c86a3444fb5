/*
 * Holds one process-wide switch that starts enabled. The static accessors and the Companion
 * instance read and write the same static field, so either route sees changes made through the
 * other.
 */
package app.util;

public final class GlobalFlag {
    public static boolean enabled = true;
    public static final Companion companion = new Companion();

    public static final boolean isEnabled() {
        return enabled;
    }

    public static final void setEnabled(boolean value) {
        enabled = value;
    }

    public static final class Companion {

        public final boolean isEnabled() {
            return GlobalFlag.isEnabled();
        }

        public final void setEnabled(boolean value) {
            GlobalFlag.setEnabled(value);
        }


        public Companion() {
        }
    }
}
