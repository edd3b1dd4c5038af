// Stand-in for Realm (not served here): where a Realm's file lies, its schema version, the classes it may
// store and the migration that brings an older file up to date.
package io.realm;

import io.realm.annotations.RealmModule;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class RealmConfiguration {
    final File file;
    final long schemaVersion;
    final List<Class<?>> classes;
    final RealmMigration migration;

    private RealmConfiguration(Builder builder) {
        file = new File(builder.dir, builder.name);
        schemaVersion = builder.schemaVersion;
        // An object without the @RealmModule annotation silently leaves classes null here, whereas
        // Realm's setModules rejects it with IllegalArgumentException.
        RealmModule module = builder.module == null ? null : builder.module.getClass().getAnnotation(RealmModule.class);
        classes = module == null ? null : Arrays.asList(module.classes());
        migration = builder.migration;
    }

    public static class Builder {
        private final File dir;
        private String name = "default.realm";
        private long schemaVersion;
        private Object module;
        private RealmMigration migration;

        public Builder(File dir) {
            this.dir = dir;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * Negative versions are accepted here, unlike Realm, which throws
         * IllegalArgumentException.
         */
        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder setModules(Object module) {
            this.module = module;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
