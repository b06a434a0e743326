/*
 * Stores and reads the UserInfo entries attached to a person, with each UserInfoItem row holding a
 * personId plus a user's id, name and portrait. The portrait is turned to and from a string by
 * UserPortraitConverter. Writes go through one prepared INSERT and one prepared DELETE, both built
 * once in the constructor and reused. The three reads run the same SELECT filtered by personId and
 * rebuild UserInfo objects row by row. They differ only in what they return: a plain list, a
 * LiveData, or a k0.
 */
package com.quadanix.health.chart.db.dao;

import android.database.Cursor;
import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.room.f0;
import androidx.room.i0;
import androidx.room.k_2;
import androidx.room.l0;
import androidx.room.o0;
import androidx.room.y0.b;
import androidx.room.y0.c;

import com.quadanix.health.chart.data.UserInfo;
import com.quadanix.health.chart.db.converter.UserPortraitConverter;
import com.quadanix.health.chart.db.data.UserInfoItem;

import e.v.a.h_2;

import i.a.k0;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class UserInfoItemDao extends UserInfoItemDaoBase {
    private final f0 __db;
    /**
     * Built once in the constructor and shared by insert and insertAll; its SQL text and
     * per-column binding are defined there.
     */
    private final k_2<UserInfoItem> __insertionAdapterOfUserInfoItem;

    /**
     * Prepared DELETE shared by every deleteByPersonId call; each call takes the statement from it
     * and hands it back afterwards.
     */
    private final o0 __preparedStmtOfDeleteByPersonId;

    public UserInfoItemDao(final f0 __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserInfoItem = new k_2<UserInfoItem>(__db) {
            @Override
            public String c() {
                // nullif(?, 0) sends an id of 0 as SQL NULL rather than the number 0; OR ABORT
                // makes any constraint conflict fail the whole statement.
                return "INSERT OR ABORT INTO `UserInfoItem` (`id`,`personId`,`user_id`,`user_name`,`user_portraitUri`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void a(h_2 stmt, UserInfoItem value) {
                // Placeholder indices follow the column list: 1 id, 2 personId, 3 user_id, 4
                // user_name, 5 user_portraitUri; id is bound directly with no null check, unlike
                // the other four.
                stmt.a(1, value.getId());
                if (value.getPersonId() == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.getPersonId());
                }
                final UserInfo userInfo = value.getUserInfo();
                // A missing UserInfo still stores a row with id and personId; the three user
                // columns are all bound as null before returning, so every placeholder gets a
                // value.
                if(userInfo == null) {
                    stmt.a(3);
                    stmt.a(4);
                    stmt.a(5);
                    return;
                }
                if (userInfo.getId() == null) {
                    stmt.a(3);
                } else {
                    stmt.a(3, userInfo.getId());
                }
                if (userInfo.getName() == null) {
                    stmt.a(4);
                } else {
                    stmt.a(4, userInfo.getName());
                }
                final String _tmp;
                // The converter's string, not the Uri, is what gets stored; a null string from it
                // is bound as SQL NULL below.
                _tmp = UserPortraitConverter.fromUri(userInfo.getPortraitUri());
                if (_tmp == null) {
                    stmt.a(5);
                } else {
                    stmt.a(5, _tmp);
                }
            }
        };
        this.__preparedStmtOfDeleteByPersonId = new o0(__db) {
            @Override
            public String c() {
                // IS rather than = lets a null personId match rows whose personId is NULL; with =
                // a null argument would match no row at all.
                final String _query = "DELETE FROM USERINFOITEM WHERE personId IS ?";
                return _query;
            }
        };
    }

    @Override
    protected void insert(final UserInfoItem entity) {
        __db.b();
        // Order is b, then c, then the adapter write, then q only if the write did not throw; g
        // sits in finally so it runs on both paths, and insertAll below follows the same order.
        __db.c();
        try {
            __insertionAdapterOfUserInfoItem.a(entity);
            __db.q();
        } finally {
            __db.g();
        }
    }

    @Override
    protected void insertAll(final List<UserInfoItem> entities) {
        __db.b();
        __db.c();
        try {
            __insertionAdapterOfUserInfoItem.a(entities);
            __db.q();
        } finally {
            __db.g();
        }
    }

    // Runs the base implementation inside a single transaction.
    @Override
    public void replaceUserInfos(final String personId, final List<UserInfo> userInfos) {
        // c, q and g surround the super call: an exception thrown by it skips q but still reaches
        // g through finally.
        __db.c();
        try {
            super.replaceUserInfos(personId, userInfos);
            __db.q();
        } finally {
            __db.g();
        }
    }

    @Override
    protected void deleteByPersonId(final String personId) {
        __db.b();
        // The statement is taken from the shared prepared DELETE and is passed back in the finally
        // block below whether or not execution succeeds.
        final h_2 _stmt = __preparedStmtOfDeleteByPersonId.a();
        if (personId == null) {
            _stmt.a(1);
        } else {
            _stmt.a(1, personId);
        }
        __db.c();
        try {
            _stmt.g();
            __db.q();
        } finally {
            __db.g();
            // Handed back after g so later deleteByPersonId calls can take it again.
            __preparedStmtOfDeleteByPersonId.a(_stmt);
        }
    }

    @Override
    public List<UserInfo> queryUserInfos(final String personId) {
        // Only the three user columns are read, since id and personId are not needed to rebuild a
        // UserInfo.
        final String _sql = "SELECT user_id,user_name,user_portraitUri FROM USERINFOITEM WHERE personId IS ?";
        final i0 _statement = i0.b(_sql, 1);
        if (personId == null) {
            _statement.a(1);
        } else {
            _statement.a(1, personId);
        }
        __db.b();
        final Cursor _cursor = c.a(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = b.b(_cursor, "user_id");
            final int _cursorIndexOfUserName = b.b(_cursor, "user_name");
            final int _cursorIndexOfUserPortraitUri = b.b(_cursor, "user_portraitUri");
            // Sized from the row count; a person with no rows yields an empty list, not null.
            final List<UserInfo> _result = new ArrayList<UserInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final UserInfo _item;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfUserId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfUserName);
                final Uri _tmpPortraitUri;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfUserPortraitUri);
                // The same converter as the insert path, used in the reverse direction, turns the
                // stored string back into a Uri.
                _tmpPortraitUri = UserPortraitConverter.toUri(_tmp);
                _item = new UserInfo(_tmpId, _tmpName, _tmpPortraitUri);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Cursor and statement are both released in finally, so an exception while reading
            // rows still frees them.
            _cursor.close();
            _statement.f();
        }
    }

    @Override
    public LiveData<List<UserInfo>> observeUserInfos(final String personId) {
        final String _sql = "SELECT user_id,user_name,user_portraitUri FROM USERINFOITEM WHERE personId IS ?";
        final i0 _statement = i0.b(_sql, 1);
        if (personId == null) {
            _statement.a(1);
        } else {
            _statement.a(1, personId);
        }
        // The array names the single table this query reads; the Callable below builds a fresh
        // list each time call() is invoked.
        return __db.j().a(new String[]{"USERINFOITEM"}, false, new Callable<List<UserInfo>>() {
            @Override
            public List<UserInfo> call() throws Exception {
                // Unlike queryUserInfos, the statement is not released after reading, so it stays
                // bound to personId for later invocations of call().
                final Cursor _cursor = c.a(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfUserId = b.b(_cursor, "user_id");
                    final int _cursorIndexOfUserName = b.b(_cursor, "user_name");
                    final int _cursorIndexOfUserPortraitUri = b.b(_cursor, "user_portraitUri");
                    final List<UserInfo> _result = new ArrayList<UserInfo>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final UserInfo _item;
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfUserId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfUserName);
                        final Uri _tmpPortraitUri;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfUserPortraitUri);
                        _tmpPortraitUri = UserPortraitConverter.toUri(_tmp);
                        _item = new UserInfo(_tmpId, _tmpName, _tmpPortraitUri);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The statement is released only when the Callable itself is finalized, because
                // call() reuses it; releasing it after one call would leave later calls without a
                // statement.
                _statement.f();
            }
        });
    }

    @Override
    public k0<List<UserInfo>> getUserInfosSingle(final String personId) {
        final String _sql = "SELECT user_id,user_name,user_portraitUri FROM USERINFOITEM WHERE personId IS ?";
        final i0 _statement = i0.b(_sql, 1);
        if (personId == null) {
            _statement.a(1);
        } else {
            _statement.a(1, personId);
        }
        // personId is bound now, at method call time, while the query itself runs only inside
        // call().
        return l0.a(new Callable<List<UserInfo>>() {
            @Override
            public List<UserInfo> call() throws Exception {
                final Cursor _cursor = c.a(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfUserId = b.b(_cursor, "user_id");
                    final int _cursorIndexOfUserName = b.b(_cursor, "user_name");
                    final int _cursorIndexOfUserPortraitUri = b.b(_cursor, "user_portraitUri");
                    final List<UserInfo> _result = new ArrayList<UserInfo>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final UserInfo _item;
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfUserId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfUserName);
                        final Uri _tmpPortraitUri;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfUserPortraitUri);
                        _tmpPortraitUri = UserPortraitConverter.toUri(_tmp);
                        _item = new UserInfo(_tmpId, _tmpName, _tmpPortraitUri);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Released at finalization for the same reason as in observeUserInfos.
                _statement.f();
            }
        });
    }
}
