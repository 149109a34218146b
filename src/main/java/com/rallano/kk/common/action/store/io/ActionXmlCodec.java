package com.rallano.kk.common.action.store.io;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 把字符串键值表读写为 XML：&lt;map&gt;&lt;string name="键"&gt;值&lt;/string&gt;...&lt;/map&gt;
 */
public class ActionXmlCodec {

    public static Map readMap(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        Map map = new HashMap();
        String name = null;
        StringBuilder text = null;
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG && "string".equals(parser.getName())) {
                name = parser.getAttributeValue(null, "name");
                text = new StringBuilder();
            } else if (event == XmlPullParser.TEXT && text != null) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_TAG && "string".equals(parser.getName())) {
                if (name == null) {
                    throw new XmlPullParserException("string without name");
                }
                map.put(name, text.toString());
                name = null;
                text = null;
            }
            event = parser.next();
        }
        return map;
    }

    public static void writeMap(Map map, OutputStream out) throws XmlPullParserException, IOException {
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(out, "UTF-8");
        serializer.startDocument("UTF-8", true);
        serializer.startTag(null, "map");
        for (Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry e = (Map.Entry) it.next();
            if (e.getValue() == null) {
                continue;
            }
            serializer.startTag(null, "string");
            serializer.attribute(null, "name", String.valueOf(e.getKey()));
            serializer.text(String.valueOf(e.getValue()));
            serializer.endTag(null, "string");
        }
        serializer.endTag(null, "map");
        serializer.endDocument();
    }
}
