/*
 * Saves reminders to an XML file and reads them back, using a .bak copy that keeps the last good
 * file while a save is in progress. save moves the current file aside, writes a root element with
 * one item element per reminder, and deletes the backup only after the write completes. load falls
 * back to the backup when the main file is missing. Scalar fields are attributes, title and
 * summary are child elements, and the Intent is Base64 of its marshalled Parcel; both public
 * methods swallow exceptions and report failure as false.
 */
package com.rallano.kk.common.reminder;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * This class provides api for stores the reminder items into file system or restore the reminder 
 * items from file system.
 * 
 */

public class ReminderStore {
  /**
   * Element and attribute names of the file format; renaming any of them makes earlier files
   * unreadable by load.
   */
  private static String ROOT_TAG = "reminderItems";
  private static String ITEM_TAG = "item";
  private static String TITLE_TAG = "title";
  private static String SUMMARY_TAG = "summary";
  private static String LINK_TAG = "link";
  private static String FLAG_ATTR = "flag";
  private static String REPEAT_ATTR = "repeat";
  private static String TIME_ATTR = "time";
  private static String MODIFIED_ATTR = "modified";
  private static String VISIBLE_ATTR = "visible";
  
  private File file;
  private File backupFile;
  
  public ReminderStore(String path) {
    file = new File(path);
    // Sits next to the main file and holds the previous good copy while save runs.
    backupFile = new File(path + ".bak");
  }
  
  /**
   * Returns true only after every item has been written and flushed. On failure the backup stays
   * in place, so load can restore it when the main file is gone.
   */
  public boolean save(SparseArray reminders) {
    boolean succeeded = false;
    FileOutputStream outputStream = null;
    
    try {
      rotateBackup();
      outputStream = openOutputStream(file);
      if (outputStream == null) {
        return false;
      }
      writeItems(reminders, outputStream);
      outputStream.flush();
      succeeded = true;
      backupFile.delete();
    } catch (IOException e) {
      // ignored
    } catch (Exception e) {
      // ignored
    } finally {
      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (Exception e2) {
          // ignored
        }
      }
    }
    return succeeded;
  }
  
  private void rotateBackup() {
    // 检查backupFile是否存在
    // 如果backupFile不存在，则把file改为backupFile
    // 如果backupFile已经存在，则需要把file删除
    if (!file.exists()) {
      return;
    }
    // A backup still present here means the previous save did not reach its final delete, so that
    // backup is kept and the newer main file is deleted instead.
    if (!backupFile.exists()) {
      // If the rename fails, the file stays where it is and is truncated by the write that
      // follows.
      if (!file.renameTo(backupFile)) {
      }
    } else {
      file.delete();
    }
  }

  private static FileOutputStream openOutputStream(File file) {
    FileOutputStream outputStream = null;
    
    try {
      // Retries once after creating the parent directory and returns null if either attempt fails.
      // mkdir makes only one level, so a missing grandparent still yields null.
      outputStream = new FileOutputStream(file);
    } catch (FileNotFoundException e) {
      // Check whether the parent directory has been created or not.
      File parent = file.getParentFile();
      
      // Create it if not exists
      if (!parent.mkdir()) {
      } else {
        // Try to recreate the output stream
        try {
          outputStream = new FileOutputStream(file);
        } catch (FileNotFoundException e1) {
          // ignored
        }
      }
    }
    return outputStream;
  }
  
  private void writeItems(SparseArray reminders, FileOutputStream outputStream) 
      throws IOException {
    XmlSerializer out = Xml.newSerializer();
    
    // This encoding must match the one parseItems gives the parser.
    out.setOutput(outputStream, "utf-8");
    out.startDocument(null, true);
    out.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
    out.startTag(null, ROOT_TAG);
    int size = reminders.size();
    ReminderItem item = null;
    for (int i = 0; i < size; i++) {
      item = (ReminderItem) reminders.valueAt(i);
      // Keys are not written; items go out in key order, and null values are skipped by writeItem.
      writeItem(item, out);
    }
    out.endTag(null, ROOT_TAG);
    out.endDocument();
  }
  
  private void writeItem(ReminderItem item, XmlSerializer out) throws IOException {
    if (item == null) {
      return;
    }
    out.startTag(null, ITEM_TAG);
    // itemId is not written, so the file keeps no id for an item.
    out.attribute(null, FLAG_ATTR, String.valueOf(item.getFlag()));
    out.attribute(null, REPEAT_ATTR, String.valueOf(item.getRepeatMode()));
    out.attribute(null, TIME_ATTR,  String.valueOf(item.getRemindTime()));
    out.attribute(null, MODIFIED_ATTR, String.valueOf(item.getModifiedTime()));
    out.attribute(null, VISIBLE_ATTR, String.valueOf(item.isVisible()));
    // An empty or null title or summary is left out, because parseItemFields rejects a field
    // element with no text.
    if (!TextUtils.isEmpty(item.getTitle())) {
      out.startTag(null, TITLE_TAG);
      out.text(item.getTitle());
      out.endTag(null, TITLE_TAG);
    }
    
    if (!TextUtils.isEmpty(item.getSummary())) {
      out.startTag(null, SUMMARY_TAG);
      out.text(item.getSummary());
      out.endTag(null, SUMMARY_TAG);
    }
    
    if (item.getIntent() != null) {
      out.startTag(null, LINK_TAG);
      // The Intent is marshalled to bytes and Base64-encoded so it can be stored as element text.
      out.text(encodeParcel(item.getIntent()));
      out.endTag(null, LINK_TAG);
    }
    out.endTag(null, ITEM_TAG);
  }
  
  private String encodeParcel(Parcelable parcelable) {
    String encoded = "";
    Parcel parcel = null;
    try {
      parcel = Parcel.obtain();
      parcel.setDataPosition(0);
      parcelable.writeToParcel(parcel, 0);
      byte[] parcelBytes = parcel.marshall();
      // Base64.DEFAULT inserts line breaks; decoding with the same flag accepts
      // them.
      encoded = Base64.encodeToString(parcelBytes, Base64.DEFAULT);
    } catch (Exception e) {
      // Any failure yields an empty string, which decodeIntent maps back to null.
      encoded = "";
    } finally {
      if (parcel != null) {
        // The Parcel is recycled on both the success and failure paths.
        parcel.recycle();
      }
    }
    
    return encoded;
  }

  private Intent decodeIntent(String encoded) {
    Intent result = null;
    if (TextUtils.isEmpty(encoded)) {
      return null;
    }
    
    Parcel parcel = null;
    try {
      parcel = Parcel.obtain();
      parcel.setDataPosition(0);
      byte[] parcelBytes = Base64.decode(encoded, Base64.DEFAULT);
      parcel.unmarshall(parcelBytes, 0, parcelBytes.length);
      // Rewinds after unmarshall, which leaves the position at the end, so createFromParcel reads
      // from the first byte.
      parcel.setDataPosition(0);
      result = Intent.CREATOR.createFromParcel(parcel);
    } catch (Exception e) {
      result = null;
    } finally {
      if (parcel != null) {
        parcel.recycle();
      }
    }
    
    return result;
  }
  
  public boolean load(SparseArray reminders) {
    FileInputStream stream = null;
    boolean succeeded = false;
    
    if (reminders == null) {
      return false;
    }
    
    try {
      // 如果file不存在，而backupFile存在则把backupFile改成file
      
      if (!file.exists()) {
        // The backup is restored only when the main file is gone; if both exist, the main file is
        // read and the backup stays.
        if (backupFile.exists()) {
          backupFile.renameTo(file);
        }
      }
      
      if (!file.exists()) {
        return succeeded;
      }
      if (!file.canRead()) {
        return succeeded;
      }
      
      stream = new FileInputStream(file);
      // If parsing fails partway, items read so far stay in reminders and load returns false.
      parseItems(stream, reminders);
      succeeded = true;
    } catch (IOException e) {
      // ignored
    } catch (Exception e) {
      // ignored
    } finally {
      if (stream != null) {
        try {
          stream.close();
        } catch (Exception e) {
          // ignored
        }
      }
    }
    return succeeded;
  }
  
  private void parseItems(FileInputStream stream,
                          SparseArray reminders) 
                         throws IOException, XmlPullParserException {
    XmlPullParser parser = Xml.newPullParser();
    parser.setInput(stream, "utf-8");
    int eventType = parser.next();
    
    do {
      // Only item start tags are handled here, and their end tags are consumed by parseItemFields.
      // The root end tag is therefore the only end tag expected at this level, and any other one
      // aborts the load.
      if (eventType == XmlPullParser.START_TAG) {
        String tag = parser.getName();
        if (tag.equals(ITEM_TAG)) {
          ReminderItem item = parseItem(parser);
          if (item != null) {
            // Items with the same id overwrite each other, and the later one in the file wins.
            reminders.put(item.getItemId(), item);
          }
        }
      } else if (eventType == XmlPullParser.END_TAG) {
        String tag = parser.getName();
        if (tag.equals(ROOT_TAG)) {
          return;
        }
        throw new XmlPullParserException("Unexpected end tag at: " 
            + parser.getName());
      }
      
      eventType = parser.next();
    } while (eventType != XmlPullParser.END_DOCUMENT);
  }
  
  private ReminderItem parseItem(XmlPullParser parser) 
          throws IOException, XmlPullParserException {
    ReminderBuilder builder = new ReminderBuilder();
    // A missing flag, repeat, time or modified attribute makes parsing throw and fails the whole
    // load; a missing visible attribute reads as false.
    builder.setFlag(Integer.parseInt(
        parser.getAttributeValue(null, FLAG_ATTR)));
    builder.setRepeatMode(Integer.parseInt(
        parser.getAttributeValue(null, REPEAT_ATTR)));
    builder.setRemindTime(Long.parseLong(
        parser.getAttributeValue(null, TIME_ATTR)));
    builder.setModifiedTime(Long.parseLong(
        parser.getAttributeValue(null, MODIFIED_ATTR)));
    builder.setVisible(Boolean.parseBoolean(
        parser.getAttributeValue(null, VISIBLE_ATTR)));
    parseItemFields(parser, builder);
    return builder.build();
  }

  private void parseItemFields(XmlPullParser parser, ReminderBuilder builder) 
          throws IOException, XmlPullParserException {
    // Reads events up to the item's end tag; whitespace text between elements matches neither
    // check below and is skipped.
    int eventType = parser.next();
    String tag = null;
    
    while (true) {
      if (eventType == XmlPullParser.END_TAG) {
        // Field end tags are END_TAG events too and are skipped; only the item's own end tag ends
        // the loop.
        if (parser.getName().equals(ITEM_TAG)) {
          return;
        }
        eventType = parser.next();
        continue;
      }
      
      if (eventType != XmlPullParser.START_TAG) {
        eventType = parser.next();
        continue;
      }
      
      // Parse the fields here
      tag = parser.getName();
      // Each field element must hold text directly, so an empty or nested element throws; a field
      // tag with an unknown name is read and ignored.
      eventType = parser.next();
      if (eventType != XmlPullParser.TEXT) {
        throw new XmlPullParserException("Unexpected tag at: " + 
            parser.getName());
      }
      if (tag.equals(TITLE_TAG)) {
        builder.setTitle(parser.getText());
      } else if (tag.equals(SUMMARY_TAG)) {
        builder.setSummary(parser.getText());
      } else if (tag.equals(LINK_TAG)) {
        builder.setIntent(decodeIntent(parser.getText()));
      }
      eventType = parser.next();
    }
  }
}
