/*
 * Checks the pinyin helpers the contact list relies on: getSortKey gives an upper-case initial for
 * Chinese or Latin names and "#" for digits or an empty string, and lower-cased getSelling output
 * orders mixed names.
 */
package com.eltatro.oa.util.common;

import static org.junit.Assert.assertEquals;

import com.eltatro.base.util.common.CharacterParser;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

/** 通讯录 A–Z 分组和排序用的拼音 */
public class CharacterParserTest {

	private final CharacterParser parser = CharacterParser.getInstance();

	@Test
	public void sortLetters() {
		assertEquals("Z", parser.getSortKey("张三"));
		assertEquals("L", parser.getSortKey("李四"));
		assertEquals("A", parser.getSortKey("anna"));
		assertEquals("#", parser.getSortKey("123"));
		assertEquals("#", parser.getSortKey(""));
		assertEquals("zhangsan", parser.getSelling("张三"));
	}

	@Test
	public void namesSortByPinyin() {
		List<String> names = Arrays.asList("张三", "王五", "李四", "陈明", "Bob");
		Collections.sort(names, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				// Both spellings are lower-cased because capitals sort before all lower-case
				// letters; without this, "Zoe" would sort ahead of "chenming".
				return parser.getSelling(a).toLowerCase().compareTo(parser.getSelling(b).toLowerCase());
			}
		});
		assertEquals(Arrays.asList("Bob", "陈明", "李四", "王五", "张三"), names);
	}
}
