/*
 * Round-trips a holder through XMLUtil's bean-to-XML and XML-to-bean calls to check that both
 * annotation map converters, the server one and the client one, write maps keyed by file number
 * that read back as AnnotationBean values with their fields intact.
 */
package com.welbera.dmserver.bean.converter;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.welbera.client.bean.converter.ClientAnnoCustomConverter;
import com.welbera.dmserver.bean.AnnotationBean;
import com.welbera.ws.utils.XMLUtil;

public class AnnoCustomConverterTest {

	/** Annotations by file number, written through each of the two annotation map converters. */
	static class Holder {
		@XStreamConverter(AnnoCustomConverter.class)
		Map<String, AnnotationBean> annos = new HashMap<String, AnnotationBean>();
		@XStreamConverter(ClientAnnoCustomConverter.class)
		Map<String, AnnotationBean> clientAnnos = new HashMap<String, AnnotationBean>();
	}

	@Test
	public void annotationMapsAreReadBackAsAnnotations() {
		AnnotationBean anno = new AnnotationBean();
		anno.setAnnotation_content("checked & signed");
		anno.setAnnotation_user("admin");
		Holder holder = new Holder();
		holder.annos.put("F1", anno);
		holder.clientAnnos.put("F2", anno);
		// The same bean sits in both maps; its ampersand checks escaping, and the cast relies on
		// xml2Bean returning an instance of the class it is given.
		Holder back = (Holder) XMLUtil.xml2Bean(XMLUtil.bean2XML(holder), Holder.class);
		assertEquals("checked & signed", back.annos.get("F1").getAnnotation_content());
		assertEquals("admin", back.clientAnnos.get("F2").getAnnotation_user());
	}
}
