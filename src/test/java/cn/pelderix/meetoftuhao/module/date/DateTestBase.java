/*
 * Gives the date tests a logged-in user with a fresh UserDataConfig and an emptied page cache.
 */
package cn.pelderix.meetoftuhao.module.date;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.util.CacheStore;

/** A user logged in for the date screens; the screens' page caches (their keys are hidden and meet the saved user's) hold nothing yet. */
public abstract class DateTestBase extends AppTestBase {

    /**
     * Replaces the shared config before logIn, so settings from an earlier test never carry over.
     * Clears the cache after logging in, so no screen starts from saved pages.
     */
    protected static User enter(long id) {
        MyApplication.userConfig = new UserDataConfig();
        User user = logIn(id);
        CacheStore.remove(StringDecoder.decode(""));
        return user;
    }
}
