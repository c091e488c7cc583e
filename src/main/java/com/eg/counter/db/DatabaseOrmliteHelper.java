/*
 * Keeps the app's SQLite database of Group and Category rows through ORMLite and offers
 * type-dispatched insert, query, update and delete methods. Each data method takes an object whose
 * runtime class, Group or Category, picks the table; other types do nothing and give null where a
 * list is returned. Each method gets the shared helper from OpenHelperManager, works through that
 * helper's cached RuntimeExceptionDao, and releases it in a finally block. The DAO caches live on
 * the helper instance and close() clears them, so the next getter call builds fresh DAOs on the
 * reopened connection.
 */
package com.eg.counter.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.eg.counter.R;
import com.eg.counter.db.stub.Category;
import com.eg.counter.db.stub.Group;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

public class DatabaseOrmliteHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "PremiEClicca.db";

    /**
     * Android calls onUpgrade only when this number is higher than the version stored in the
     * database file.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Kept so that every data method can ask OpenHelperManager for the shared helper instance.
     */
    private Context context;

    public DatabaseOrmliteHelper(Context context) {
        // R.raw.ormlite_config is handed to ORMLite as the table configuration file for the DAOs.
        super(context, DATABASE_NAME , null, DATABASE_VERSION, R.raw.ormlite_config);
        this.context = context;
    }

    /**
     * Runs when the database file is first created. Group is made before Category, which refers to
     * a group. An SQLException is printed and swallowed, so a failed create leaves the tables
     * missing without telling the caller.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)  {
        try {
            TableUtils.createTable(connectionSource, Group.class);
            TableUtils.createTable(connectionSource, Category.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does work only when oldVersion is 0: the Group table is dropped, with true telling ORMLite
     * to ignore errors such as an absent table, and onCreate runs again. Any other pair of
     * versions leaves the schema unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        System.out.println("---------------- " + oldVersion);
        if (oldVersion == 0) {
            try {
                TableUtils.dropTable(connectionSource, Group.class, true);
                onCreate(database, connectionSource);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null until getGroupDao first runs, and set back to null by close().
     */
    private Dao<Group, Long> groupDao;

    private Dao<Category, Long> categoryDao;

    /**
     * Returns the Group DAO. It is created on first use and cached until close().
     */
    public Dao<Group, Long> getGroupDao() throws SQLException {
        if (groupDao == null) {
            groupDao = getDao(Group.class);
        }
        return groupDao;
    }

    /**
     * Returns the Category DAO. It is cached until close().
     */
    public Dao<Category, Long> getCategoryDao() throws SQLException {
        if (categoryDao == null) {
            categoryDao = getDao(Category.class);
        }
        return categoryDao;
    }

    /**
     * Wrapped DAOs that rethrow SQLExceptions as unchecked exceptions. Null until first use and
     * cleared by close().
     */
    private RuntimeExceptionDao<Group, Long> groupRuntimeDao;

    private RuntimeExceptionDao<Category, Long> categoryRuntimeDao;

    /**
     * The throws clause lets callers keep their SQLException catch blocks. Errors inside the DAO's
     * own calls come back unchecked, so those catch blocks do not stop them; they leave the method
     * after its finally has released the helper.
     */
    public RuntimeExceptionDao<Group, Long> getGroupRuntimeDao() throws SQLException {
        if (groupRuntimeDao == null) {
            groupRuntimeDao = getRuntimeExceptionDao(Group.class);
        }
        return groupRuntimeDao;
    }

    public RuntimeExceptionDao<Category, Long> getCategoryRuntimeDao() throws SQLException {
        if (categoryRuntimeDao == null) {
            categoryRuntimeDao = getRuntimeExceptionDao(Category.class);
        }
        return categoryRuntimeDao;
    }

    /**
     * Balances one OpenHelperManager.getHelper call. The manager counts users and closes the
     * shared helper when the count drops to zero, so every public method below must pair one get
     * with one release, in a finally block so that a runtime DAO error releases it too.
     */
    private void releaseHelper() {
        OpenHelperManager.releaseHelper();
    }

    /**
     * super.close() shuts the connection first. The four caches are then cleared so no DAO bound
     * to the closed connection is handed out again.
     */
    @Override
    public void close() {
        super.close();
        groupDao = null;
        groupRuntimeDao = null;
        categoryDao = null;
        categoryRuntimeDao = null;
    }

    /**
     * The Group or Category instance itself is written as a new row. Any other type is ignored,
     * but the helper is still taken and released.
     */
    public void insertData(Object obj) {
        // The shared helper from the manager can be another instance than this one, so every DAO
        // call below goes through dataHelper.
        DatabaseOrmliteHelper dataHelper = OpenHelperManager.getHelper(context, DatabaseOrmliteHelper.class);
        try {
            if(obj instanceof Group) {
                Group group = (Group) obj;
                try {
                    dataHelper.getGroupRuntimeDao().create(group);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else if(obj instanceof Category) {
                Category category = (Category) obj;
                try {
                    dataHelper.getCategoryRuntimeDao().create(category);
                }  catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            releaseHelper();
        }
    }

    /**
     * obj only picks the table; its field values are ignored, so callers pass a new empty Group or
     * Category. All rows of that table are returned.
     */
    public List<?> viewData(Object obj) {
        DatabaseOrmliteHelper dataHelper = OpenHelperManager.getHelper(context, DatabaseOrmliteHelper.class);
        List<?> list = null;
        try {
            if(obj instanceof Group) {
                try {
                    list = dataHelper.getGroupRuntimeDao().queryForAll();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else if(obj instanceof Category) {
                try {
                    list = dataHelper.getCategoryRuntimeDao().queryForAll();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            releaseHelper();
        }
        return list;
    }

    /**
     * query is sent as raw SQL exactly as given. Each result row comes back as a String array of
     * column values, and getResults reads every row into the list.
     */
    public List<String[]> viewDataWithQuery(Object obj, String query) {
        DatabaseOrmliteHelper dataHelper = OpenHelperManager.getHelper(context, DatabaseOrmliteHelper.class);
        List<String[]> list = null;
        try {
            if(obj instanceof Group) {
                try {
                    GenericRawResults<String[]> rawResults = dataHelper.getGroupRuntimeDao().queryRaw(query);
                    list = rawResults.getResults();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else if(obj instanceof Category) {
                try {
                    GenericRawResults<String[]> rawResults = dataHelper.getCategoryRuntimeDao().queryRaw(query);
                    list = rawResults.getResults();
                }  catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            releaseHelper();
        }
        return list;
    }

    /**
     * For a Group, key and value are ignored and updateId changes the stored id of the passed
     * group to id. For a Category, one column is set on the row with that id; for example key
     * "click", value 8 and id 3 set click to 8 on category 3.
     */
    public void updateLongDataId(Object obj, String key, long value, Long id) {
        DatabaseOrmliteHelper dataHelper = OpenHelperManager.getHelper(context, DatabaseOrmliteHelper.class);
        try {
            if(obj instanceof Group) {
                Group group = (Group) obj;
                try {
                    dataHelper.getGroupRuntimeDao().updateId(group, id);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else if(obj instanceof Category) {
                try {
                    UpdateBuilder<Category, Long> updateBuilder = dataHelper.getCategoryRuntimeDao().updateBuilder();
                    updateBuilder.updateColumnValue(key, value);
                    updateBuilder.where().eq("id", id);
                    updateBuilder.update();
                }  catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            releaseHelper();
        }
    }

    /**
     * Does the same as updateLongDataId, but with a String value for the Category column.
     */
    public void updateStringDataId(Object obj, String key, String value, Long id) {
        DatabaseOrmliteHelper dataHelper = OpenHelperManager.getHelper(context, DatabaseOrmliteHelper.class);
        try {
            if(obj instanceof Group) {
                Group group = (Group) obj;
                try {
                    dataHelper.getGroupRuntimeDao().updateId(group, id);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else if(obj instanceof Category) {
                try {
                    UpdateBuilder<Category, Long> updateBuilder = dataHelper.getCategoryRuntimeDao().updateBuilder();
                    updateBuilder.updateColumnValue(key, value);
                    updateBuilder.where().eq("id", id);
                    updateBuilder.update();
                }  catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            releaseHelper();
        }
    }

    /**
     * Deletes by primary key. An id that has no row deletes nothing.
     */
    public void deleteDataId(Object obj, Long id) {
        DatabaseOrmliteHelper dataHelper = OpenHelperManager.getHelper(context, DatabaseOrmliteHelper.class);
        try {
            if(obj instanceof Group) {
                try {
                    dataHelper.getGroupRuntimeDao().deleteById(id);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else if(obj instanceof Category) {
                try {
                    dataHelper.getCategoryRuntimeDao().deleteById(id);
                }  catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            releaseHelper();
        }
    }

    /**
     * Removes every row of the chosen table whose column key equals value, with value bound as a
     * String argument.
     */
    public void deleteByColumn(Object obj, String key, String value) {
        DatabaseOrmliteHelper dataHelper = OpenHelperManager.getHelper(context, DatabaseOrmliteHelper.class);
        try {
            if(obj instanceof Group) {
                try {
                    RuntimeExceptionDao<Group, Long> groupRuntimeDao = dataHelper.getGroupRuntimeDao();
                    DeleteBuilder<Group, Long> deleteBuilder = groupRuntimeDao.deleteBuilder();
                    deleteBuilder.where().eq(key, value);
                    PreparedDelete<Group> preparedDelete = deleteBuilder.prepare();
                    groupRuntimeDao.delete(preparedDelete);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else if(obj instanceof Category) {
                try {
                    RuntimeExceptionDao<Category, Long> categoryRuntimeDao = dataHelper.getCategoryRuntimeDao();
                    DeleteBuilder<Category, Long> deleteBuilder = categoryRuntimeDao.deleteBuilder();
                    deleteBuilder.where().eq(key, value);
                    PreparedDelete<Category> preparedDelete = deleteBuilder.prepare();
                    categoryRuntimeDao.delete(preparedDelete);
                }  catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            releaseHelper();
        }
    }

    /**
     * column must name a real column of the chosen table. For example "name" with true returns the
     * rows sorted by name in ascending order.
     */
    public List<?> viewDataOrderBy(Object obj, String column, boolean isAscending) {
        DatabaseOrmliteHelper dataHelper = OpenHelperManager.getHelper(context, DatabaseOrmliteHelper.class);
        List<?> list = null;
        try {
            if(obj instanceof Group) {
                try {
                    RuntimeExceptionDao<Group, Long> groupRuntimeDao = dataHelper.getGroupRuntimeDao();
                    QueryBuilder<Group, Long> queryBuilder = groupRuntimeDao.queryBuilder();
                    queryBuilder.orderBy(column, isAscending);
                    PreparedQuery<Group> preparedQuery = queryBuilder.prepare();
                    list = groupRuntimeDao.query(preparedQuery);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else if(obj instanceof Category) {
                try {
                    RuntimeExceptionDao<Category, Long> categoryRuntimeDao = dataHelper.getCategoryRuntimeDao();
                    QueryBuilder<Category, Long> queryBuilder = categoryRuntimeDao.queryBuilder();
                    queryBuilder.orderBy(column, isAscending);
                    PreparedQuery<Category> preparedQuery = queryBuilder.prepare();
                    list = categoryRuntimeDao.query(preparedQuery);
                }  catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            releaseHelper();
        }
        return list;
    }

    /**
     * Returns every row whose column equals value, for example column "id" and value "3" for the
     * row with id 3, or an empty list if none match.
     */
    public List<?> viewDataWhereEqual(Object obj, String column, String value) {
        DatabaseOrmliteHelper dataHelper = OpenHelperManager.getHelper(context, DatabaseOrmliteHelper.class);
        List<?> list = null;
        try {
            if(obj instanceof Group) {
                try {
                    RuntimeExceptionDao<Group, Long> groupRuntimeDao = dataHelper.getGroupRuntimeDao();
                    QueryBuilder<Group, Long> queryBuilder = groupRuntimeDao.queryBuilder();
                    queryBuilder.where().eq(column, value);
                    PreparedQuery<Group> preparedQuery = queryBuilder.prepare();
                    list = groupRuntimeDao.query(preparedQuery);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else if(obj instanceof Category) {
                try {
                    RuntimeExceptionDao<Category, Long> categoryRuntimeDao = dataHelper.getCategoryRuntimeDao();
                    QueryBuilder<Category, Long> queryBuilder = categoryRuntimeDao.queryBuilder();
                    queryBuilder.where().eq(column, value);
                    PreparedQuery<Category> preparedQuery = queryBuilder.prepare();
                    list = categoryRuntimeDao.query(preparedQuery);
                }  catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            releaseHelper();
        }
        return list;
    }
    
}
