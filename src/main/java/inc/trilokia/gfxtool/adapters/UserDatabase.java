package inc.trilokia.gfxtool.adapters;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import inc.trilokia.gfxtool.adapters.model.AppInfoRoom;

/**
 * The app's Room database; one instance, built on the application context, serves every caller.
 */
@Database(entities = {AppInfoRoom.class}, version = 1, exportSchema = false)
public abstract class UserDatabase extends RoomDatabase {

    private static UserDatabase INSTANCE;

    public abstract UserDao userDao();

    // Synchronized so two threads cannot build two instances.
    public static synchronized UserDatabase getAppDatabase(Context context) {
        if (INSTANCE == null) {
            // Built on the application context, so the singleton keeps no activity alive.
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), UserDatabase.class, "user-database").build();
        }
        return INSTANCE;
    }
}
