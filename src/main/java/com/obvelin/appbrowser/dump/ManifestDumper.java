/*
 * Rebuilds the binary AndroidManifest.xml reached through an AssetManager as indented XML text.
 * One loop reads a token at a time: a start tag opens a line, its attributes follow, and the
 * matching end tag either turns that line into a self-closing tag or writes a closing tag. A
 * counter decides when the document ends; any exception is logged and the text built so far is
 * returned.
 */
package com.obvelin.appbrowser.dump;

import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;

import com.a.util.Logger;

import org.xmlpull.v1.XmlPullParser;

public class ManifestDumper {
    private static String indent(int count) {
        StringBuilder indent = new StringBuilder();
        for (int i = 0; i < count; i++) {
            indent.append("  ");
        }
        return indent.toString();
    }

    public static String dumpManifest(AssetManager assetManager) {
        StringBuilder sb = new StringBuilder();
        XmlResourceParser xml = null;
        try {
            xml = assetManager.openXmlResourceParser("AndroidManifest.xml");
            String currentStartTagName = null;
            // Count of open document/tags; the dump ends when it returns to zero
            int depth = 0;
            while (true) {
                int eventType = xml.getEventType();
                String name = xml.getName();
                int parserDepth = xml.getDepth();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        depth++;
                        break;
                    case XmlPullParser.START_TAG:
                        sb.append(indent(parserDepth) + "<" + name);
                        depth++;
                        currentStartTagName = name;
                        if (xml.isEmptyElementTag()) {
                            Logger.debug("isEmptyElementTag()");
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (currentStartTagName != null && currentStartTagName.equals(name)) {
                            // The last start tag had no children, so the trailing > and newline
                            // (two characters) are cut and <uses-sdk a="1"> becomes <uses-sdk
                            // a="1" />.
                            sb.setLength(sb.length() - 2);
                            sb.append(" />\n");
                        } else {
                            // It's for this case:
                            // <intent-filter>
                            //     <action android:name="android.intent.action.MAIN" />
                            // </intent-filter>
                            sb.append(indent(parserDepth) + "</" + name + ">\n");
                        }
                        depth--;
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        depth--;
                        break;
                }

                // getAttributeCount returns -1 except on a start tag, so attributes are only
                // written right after one.
                for (int i = 0; i < xml.getAttributeCount(); i++) {
                    String namespace = xml.getAttributeNamespace(i);
                    String prefix = "";
                    if (namespace != null && !namespace.isEmpty()) {
                        // The prefix is the namespace URI's last path segment, so a URI ending in
                        // /res/android gives android:name.
                        prefix = namespace.substring(namespace.lastIndexOf('/') + 1, namespace.length()) + ":";
                    }
                    String fullAttrName = prefix + xml.getAttributeName(i);
                    String value = xml.getAttributeValue(i);
                    // Two or more attributes go one per line, three levels deeper than the tag; a
                    // single one stays on the tag line after a space.
                    if (xml.getAttributeCount() > 1) {
                        sb.append("\n" + indent(parserDepth + 3));
                    } else {
                        sb.append(" ");
                    }
                    sb.append(fullAttrName + '=' + '"' + value + '"');
                }

                if (eventType == XmlPullParser.START_TAG) {
                    sb.append(">\n");
                }

                if (depth == 0) {
                    break;
                }

                // nextToken also yields text, comments and other tokens; they match no case and
                // carry no attributes, so they write nothing.
                xml.nextToken();
            }
        }
        catch (Exception e) {
            Logger.error("Exception", e);
        }
        finally {
            if (xml != null) {
                xml.close();
            }
        }

        return sb.toString();
    }
}
