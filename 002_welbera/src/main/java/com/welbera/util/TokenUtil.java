/*
 * Adds the caller's IP as a CLIENT_IP attribute on the root element of a batch request's XML. The
 * map overload takes the XML from the "XML" entry and puts the result back. XML that does not look
 * like a batch request, or that fails to parse in the map overload, is left as it was.
 */
package com.welbera.util;

import java.util.Map;

import org.apache.commons.io.input.CharSequenceInputStream;
import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class TokenUtil {
    private static Logger log = Logger.getLogger(TokenUtil.class);

    public static String addClientIp(String xml, String clientIp) throws DocumentException {

        // This is a plain text check, so the words anywhere in the string pass, even inside
        // values.
        if ((!xml.contains("BatchBean")) && (!xml.contains("BatchDownBean"))) {
            log.warn("May be a bad xml :" + xml);
            return xml;
        }

        SAXReader reader = new SAXReader();
        // the xml comes from the client, so external entities and DTDs are not resolved
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            // If the parser refuses a feature, the warning is logged and reading goes on with the
            // reader's defaults.
            log.warn("Disable external entities of xml reader get a exception", e);
        }

        Document d = reader.read(new CharSequenceInputStream(xml, "utf-8"));

        d.getRootElement().addAttribute("CLIENT_IP", clientIp);

        // Only the root element is serialized, so any XML declaration or text outside the root is
        // dropped.
        return d.getRootElement().asXML();
    }

    public static void addClientIp(Map<String, String> map, String clientIp) {
        String xml = map.get("XML");

        if (xml != null) {
            try {
                String newXml = TokenUtil.addClientIp(xml, clientIp);

                map.put("XML", newXml);

            } catch (DocumentException e) {
                // On a parse error the "XML" entry keeps its original text.
                log.warn("Add clientIp to xml get a exception", e);
            }
        }
    }

}
