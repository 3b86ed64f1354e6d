/*
 * Checks that a migrate batch bean holding index fields, one document part and two files turns
 * into a single line of XML with no declaration, and that toBean rebuilds every value from that
 * text.
 */
package com.welbera.dmserver.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;

public class MigrateBatchBeanTest {

	@Test
	public void toStringIsOneLineThatToBeanReadsBack() {
		MigrateBatchBean bean = new MigrateBatchBean();
		bean.setModelCode("IMAGE");
		bean.setMigrateCount(2);
		bean.getIndex_Object().setContentID("20261217-1");
		bean.getIndex_Object().addCustomMap("BUSI_NO", "B-7");
		BatchFileBean document = new BatchFileBean();
		document.setFilePartName("IMAGE_PART");
		FileBean first = new FileBean();
		first.setFileNO("F1");
		first.setFileName("a.jpg");
		// The ampersand and angle brackets must be escaped in the XML and come back unchanged.
		first.addOtherAtt("REMARK", "R&D <draft>");
		first.addOtherAtt("PAGE", "3");
		FileBean second = new FileBean();
		second.setFileNO("F2");
		second.setFileName("b.jpg");
		document.addFile(first);
		document.addFile(second);
		bean.addDocument_Object(document);

		// The output must stay on one line, so embedded newlines in any field's formatting would
		// fail the next assertion.
		String xml = bean.toString();
		assertFalse(xml.contains("\n"));
		assertFalse(xml.startsWith("<?xml"));

		MigrateBatchBean back = MigrateBatchBean.toBean(xml);
		assertEquals("IMAGE", back.getModelCode());
		assertEquals(2, back.getMigrateCount());
		assertEquals("20261217-1", back.getIndex_Object().getContentID());
		assertEquals("B-7", back.getIndex_Object().getCustomMap().get("BUSI_NO"));
		List<FileBean> files = back.getDocument_Objects().get(0).getFiles();
		assertEquals(2, files.size());
		assertEquals("F1", files.get(0).getFileNO());
		assertEquals("R&D <draft>", files.get(0).getOtherAtt().get("REMARK"));
		assertEquals("3", files.get(0).getOtherAtt().get("PAGE"));
		assertEquals("b.jpg", files.get(1).getFileName());
		// A file given no extra attributes reads back with a null attribute map, not an empty one.
		assertNull(files.get(1).getOtherAtt());
	}
}
