// Stand-in for Realm (not served here): a small working replacement. Each configured file holds the stored
// objects as JSON, one entry per primary key and class, and the schema version. Queries read the file and hand
// out copies; writes happen in a transaction (one at a time) and reach the file on commit.
package io.realm;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmMigrationNeededException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {
    private static final Gson GSON = new Gson();
    private static final ReentrantLock WRITE_LOCK = new ReentrantLock();
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private JsonObject written;
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /**
     * Builds a new instance on each call, unlike Realm, which gives callers on the same thread one
     * cached, reference-counted instance. This stub also never checks which thread uses an
     * instance, while Realm throws on use from another thread.
     */
    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new NullPointerException("No default RealmConfiguration was found. Call setDefaultConfiguration() first");
        }
        Realm realm = new Realm(defaultConfiguration);
        WRITE_LOCK.lock();
        try {
            realm.open();
        } finally {
            WRITE_LOCK.unlock();
        }
        return realm;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        if (configuration.classes != null && !configuration.classes.contains(clazz)) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm");
        }
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        checkOpen();
        if (written != null) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        WRITE_LOCK.lock();
        written = read();
    }

    public void commitTransaction() {
        checkTransaction();
        try {
            write(written);
        } finally {
            written = null;
            WRITE_LOCK.unlock();
        }
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            written = null;
            WRITE_LOCK.unlock();
            throw e;
        }
        commitTransaction();
    }

    /**
     * Stores a snapshot and returns the argument itself, unlike Realm, which returns a managed
     * object whose later field changes reach the database.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkTransaction();
        JsonObject stored = written.getAsJsonObject(object.getClass().getName());
        if (stored == null) {
            stored = new JsonObject();
            written.add(object.getClass().getName(), stored);
        }
        stored.add(primaryKey(object), GSON.toJsonTree(object));
        object.realm = this;
        return object;
    }

    public void close() {
        if (written != null) {
            written = null;
            WRITE_LOCK.unlock();
        }
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    void remove(RealmObject object) {
        checkTransaction();
        JsonObject stored = written.getAsJsonObject(object.getClass().getName());
        if (stored != null) {
            stored.remove(primaryKey(object));
        }
    }

    /** Copies of the stored objects of a class, as this Realm sees them (its own uncommitted writes included). */
    <E extends RealmObject> List<E> all(Class<E> clazz) {
        checkOpen();
        JsonObject stored = (written != null ? written : read()).getAsJsonObject(clazz.getName());
        List<E> objects = new ArrayList<>();
        if (stored != null) {
            for (Map.Entry<String, JsonElement> entry : stored.entrySet()) {
                E object = GSON.fromJson(entry.getValue(), clazz);
                object.realm = this;
                objects.add(object);
            }
        }
        return objects;
    }

    /** Checks the file against the configuration: migrates an older schema version, refuses what it can't read. */
    private void open() {
        File file = configuration.file;
        // A missing file is left uncreated until the first commit, while Realm creates the file
        // when it opens.
        if (!file.exists()) {
            return;
        }
        long version = parse().get("schemaVersion").getAsLong();
        if (version != configuration.schemaVersion) {
            if (configuration.migration == null || version > configuration.schemaVersion) {
                throw new RealmMigrationNeededException(file.getPath(), "schema version " + version + " on disk, "
                        + configuration.schemaVersion + " configured");
            }
            // The migration gets an empty DynamicRealm and the stored objects are rewritten
            // unchanged, unlike Realm, whose migration sees and edits the data in the old schema.
            configuration.migration.migrate(new DynamicRealm(), version, configuration.schemaVersion);
            write(read());
        }
    }

    private void write(JsonObject objects) {
        JsonObject root = new JsonObject();
        root.addProperty("schemaVersion", configuration.schemaVersion);
        root.add("objects", objects);
        configuration.file.getParentFile().mkdirs();
        try {
            Files.write(configuration.file.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + configuration.file, e);
        }
    }

    private JsonObject read() {
        return configuration.file.exists() ? parse().getAsJsonObject("objects") : new JsonObject();
    }

    private JsonObject parse() {
        try {
            JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(configuration.file.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            if (root.has("schemaVersion") && root.has("objects")) {
                return root;
            }
        } catch (IOException | RuntimeException e) {
            // unreadable: handled below
        }
        throw new RealmMigrationNeededException(configuration.file.getPath(), "not a Realm file of this schema");
    }

    private static String primaryKey(RealmObject object) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    try {
                        Object key = field.get(object);
                        if (key == null) {
                            throw new IllegalArgumentException("Primary key " + field.getName() + " is null");
                        }
                        return String.valueOf(key);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        throw new IllegalArgumentException(object.getClass().getSimpleName() + " has no primary key");
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    private void checkTransaction() {
        checkOpen();
        if (written == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
        }
    }
}
