/*
 * Sorts three Chinese names and checks that each entry's key is the name's pinyin in capitals with
 * no tones or spaces. The checks also show that the order follows those keys: LINA, WANGFANG,
 * ZHANGWEI.
 */
package com.elrono.util;

import static org.junit.Assert.assertEquals;

import com.elrono.AppTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PinyinSorterTest extends AppTest {

    @Test
    public void sortsNamesByTheirPinyin() {
        List<String> names = Arrays.asList("张伟", "王芳", "李娜");
        List<String> sorted = new ArrayList<>();
        // The key function is the identity, so each name is itself the text converted to pinyin.
        for (PinyinSorter.SortEntry<String> e : PinyinSorter.sortByKey(names, name -> name)) {
            sorted.add(e.value + " " + e.key);
        }
        assertEquals(Arrays.asList("李娜 LINA", "王芳 WANGFANG", "张伟 ZHANGWEI"), sorted);
    }
}
