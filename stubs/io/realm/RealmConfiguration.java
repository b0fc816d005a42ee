// In-memory stand-in for Realm (io.realm): Realm's own library needs an Android-only native store
// plus its annotation processor and bytecode transformer, which don't run here.
package io.realm;

/**
 * Names a Realm. All instances opened with configurations of the same name share one in-memory store
 * for the life of the process; nothing is written to disk. The UI-thread permissions are kept but not
 * enforced: this store has no threads it would refuse.
 */
public class RealmConfiguration {
    final String name;
    final boolean allowWritesOnUiThread;
    final boolean allowQueriesOnUiThread;

    private RealmConfiguration(Builder builder) {
        this.name = builder.name;
        this.allowWritesOnUiThread = builder.allowWritesOnUiThread;
        this.allowQueriesOnUiThread = builder.allowQueriesOnUiThread;
    }

    public static class Builder {
        /**
         * Fixed, so every configuration shares one store; Realm's builder also takes a name.
         */
        private final String name = "default.realm";
        private boolean allowWritesOnUiThread = false;
        private boolean allowQueriesOnUiThread = true;

        public Builder() {
        }

        public Builder allowWritesOnUiThread(boolean allow) {
            this.allowWritesOnUiThread = allow;
            return this;
        }

        public Builder allowQueriesOnUiThread(boolean allow) {
            this.allowQueriesOnUiThread = allow;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
