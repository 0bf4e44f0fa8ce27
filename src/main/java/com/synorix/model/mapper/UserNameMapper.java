/*
 * Holds one shared username-to-User map: get() creates the single instance on first call and add()
 * creates the map on first use, so getUser() returns null until something is added.
 */
package com.synorix.model.mapper;

import com.synorix.model.User;

import java.util.HashMap;
import java.util.Map;

public class UserNameMapper {
  private static UserNameMapper instance;

  public static UserNameMapper get () {
    if (instance == null) {
      instance = new UserNameMapper();
    }

    return instance;
  }

  private Map<String, User> users;

  private UserNameMapper () {}

  public void add (String username, User user) {
    if (users == null) {
      users = new HashMap<>(5);
    }
    // Adding the same username again replaces the earlier User.
    users.put(username, user);
  }

  public User getUser (String username) {
    return users != null ?  users.get(username) : null;
  }
}
