package com.raldeto.maiysdk.bean;

import java.util.List;

/**
 * Answer of a login: the account, its token and the accounts bound to the phone; kept in
 * SharedPreferences.
 */
public class LoginInfo {
    private String username;
    /**
     * The token of this login; username names the account it belongs to.
     */
    private String token;
    /**
     * A primitive, so it reads false, never null, when not set.
     */
    private boolean setPassword;
    private List<UsersBean> users;

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public boolean isSetPassword() {
        return setPassword;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    /**
     * An account bound to the same phone; tick is kept as text.
     */
    public static class UsersBean {
        private String username;
        private String tick;

        public String getUsername() {
            return username;
        }

        public String getTick() {
            return tick;
        }
    }
}
