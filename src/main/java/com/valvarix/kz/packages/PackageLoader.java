/*
 * Builds the word packages from a compiled XML resource in one forward pull-parse pass, keyed by
 * package name in document order. Only start tags matter. A package tag opens a new package, a
 * page tag appends a page to the latest package, and an item tag appends an item to the latest
 * page, so pages and items must follow their parent in the file.
 */
package com.valvarix.kz.packages;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.valvarix.kz.R;
import com.valvarix.kz.packages.model.Item;
import com.valvarix.kz.packages.model.Package;
import com.valvarix.kz.packages.model.Page;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the word packages from res/xml/packages.xml.
 */
public class PackageLoader {

    /**
     * Package name to package, in the order of the data file.
     */
    public static Map<String, Package> getPackages(Resources resources) {
        Map<String, Package> packages = new LinkedHashMap<>();
        XmlResourceParser parser = resources.getXml(R.xml.packages);
        try {
            Package pkg = null;
            Page page = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("package".equals(parser.getName())) {
                    pkg = new Package(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "icon"));
                    // A later package with the same name replaces the earlier one in the map but
                    // keeps the first one's place in the order.
                    packages.put(pkg.getName(), pkg);
                } else if ("page".equals(parser.getName())) {
                    page = new Page();
                    pkg.getPages().add(page);
                } else if ("item".equals(parser.getName())) {
                    page.getItems().add(new Item(parser.getAttributeValue(null, "name"),
                            parser.getAttributeValue(null, "picture"), parser.getAttributeValue(null, "caption")));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // Parse and read errors surface as an unchecked exception, and the finally block still
            // closes the parser.
            throw new IllegalStateException("Cannot read the packages", e);
        } finally {
            parser.close();
        }
        return packages;
    }
}
