/*
 * Reads and writes emoji keyboard state in SharedPreferences that the caller passes in, through
 * one shared instance. It stores the last category shown and, for each category, the id of the
 * last emoji typed, which defaults to 0.
 */
package com.renverex.emojis;

import android.content.SharedPreferences;

import java.util.concurrent.locks.ReentrantLock;

final class EmojiPreferences
{
  private final ReentrantLock lock = new ReentrantLock();
  private static final EmojiPreferences INSTANCE = new EmojiPreferences();

  public static EmojiPreferences getInstance()
  {
    return INSTANCE;
  }

  private EmojiPreferences()
  {
  }

  int getLastShownCategory(final SharedPreferences prefs, final int def)
  {
    return prefs.getInt("last_shown_emoji_category_id", def);
  }

  void setLastShownCategory(final SharedPreferences prefs, final int categoryId)
  {
    prefs.edit().putInt("last_shown_emoji_category_id", categoryId).apply();
  }

  int getLastTypedId(final SharedPreferences prefs, final int categoryId)
  {
    return prefs.getInt("emoji_category_last_typed_id" + categoryId, 0);
  }

  void setLastTypedId(final SharedPreferences prefs, final int categoryId, final int lastEmojiId)
  {
    // Category 3 maps to key emoji_category_last_typed_id3. apply() writes the change in the
    // background.
    final String key = "emoji_category_last_typed_id" + categoryId;
    prefs.edit().putInt(key, lastEmojiId).apply();
  }
}
