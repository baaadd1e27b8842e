/*
 * Base for one schema step between two versions; subclasses apply its changes in migrate.
 */
package app.db;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class DbMigration {

    public final int startVersion;
    public final int endVersion;

    /**
     * Stores both versions with no check on their order.
     */
    public DbMigration(int startVersion, int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    /**
     * Applies the migration to the given database.
     */
    public abstract void migrate(@NonNull SupportSQLiteDatabase db);

}
