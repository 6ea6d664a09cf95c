package inc.trilokia.gfxtool.adapters;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import inc.trilokia.gfxtool.adapters.model.AppInfoRoom;

import java.util.List;

/**
 * Queries on the stored quick-launcher apps; Room refuses to run them on the main thread.
 */
@Dao
public interface UserDao {

    /**
     * Ascending positions give the user's order; rows with equal positions have no fixed order.
     */
    @Query("SELECT * FROM AppInfoRoom ORDER BY appPosition")
    List<AppInfoRoom> getAllUsers();

    @Query("SELECT COUNT(*) FROM AppInfoRoom")
    int getDataCount();

    /**
     * One past the highest stored position (0 when empty), so a new app goes last even after
     * deletes left gaps.
     */
    @Query("SELECT IFNULL(MAX(appPosition) + 1, 0) FROM AppInfoRoom")
    int getNextPosition();

    /**
     * Removes every row with that package, and nothing if none matches.
     */
    @Query("DELETE FROM AppInfoRoom WHERE packageName = :packageName")
    void deleteByPackageName(String packageName);

    /**
     * Returns the new row id.
     */
    @Insert
    long insert(AppInfoRoom appInfoRoom);

    /**
     * Finds the row by its id key; an id that is not stored changes nothing.
     */
    @Update
    void update(AppInfoRoom appInfoRoom);
}
