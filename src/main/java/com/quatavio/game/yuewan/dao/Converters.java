package com.quatavio.game.yuewan.dao;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Room type converters: a list of strings is kept in one column as JSON.
 */
public class Converters {
  @TypeConverter
  public static ArrayList<String> fromString(String value) {
    return new Gson().fromJson(value, new TypeToken<ArrayList<String>>() {}.getType());
  }

  @TypeConverter
  public static String fromArrayList(ArrayList<String> list) {
    return list == null ? null : new Gson().toJson(list);
  }
}
