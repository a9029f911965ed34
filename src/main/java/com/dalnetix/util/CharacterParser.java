package com.dalnetix.util;

import java.nio.charset.Charset;

/**
 * Chinese to pinyin initials. GB2312 level-1 characters are ordered by pinyin, so the initial is
 * found from the code where each letter's range starts; the more common level-2 characters (which
 * are ordered by radical) come from a small table.
 */
public class CharacterParser {

    private static final String LETTERS = "abcdefghjklmnopqrstwxyz";
    private static final int[] STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
            0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA,
            0xCEF4, 0xD1B9, 0xD4D1};
    private static final int LEVEL1_END = 0xD7F9;
    private static final String[] LEVEL2 = {"a瑷嫒鳌骜", "b璧缤镔", "c岑琛宸婵琮", "d黛娣棣岱", "e鳄婀",
            "f芙霏翡绯斐馥", "g珙赓", "h晗皓昊珩桦骅璜", "j瑾菁婧珈迦笈珏隽", "k珂蔻铠恺", "l璐翎珞岚骊琏麟珑胧",
            "m缦茉珉", "o讴瓯", "p珀霈", "q倩琪琦茜蜻淇麒祺骐芊绮", "r芮睿", "s姗莘晟", "t缇婷潼", "w薇雯玮炜",
            "x馨萱璇暄昕歆潇曦娴煦骁筱", "y娅妍滢钰煜昱瑜妤琰奕懿弈熠滟嫣", "z梓祯"};
    private static final Charset GB2312 = Charset.forName("GB2312");
    private static CharacterParser instance = new CharacterParser();

    public static CharacterParser getInstance() {
        return instance;
    }

    /**
     * Each Chinese character becomes its lower-case pinyin initial; any other character stays as
     * it is.
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char ch = chs.charAt(i);
            buffer.append(ch < 0x80 ? ch : getInitial(ch));
        }
        return buffer.toString();
    }

    private char getInitial(char ch) {
        byte[] bytes = String.valueOf(ch).getBytes(GB2312);
        if (bytes.length == 2) {
            int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
            if (code >= STARTS[0] && code <= LEVEL1_END) {
                int i = STARTS.length - 1;
                while (code < STARTS[i]) {
                    i--;
                }
                return LETTERS.charAt(i);
            }
        }
        for (String row : LEVEL2) {
            if (row.indexOf(ch, 1) > 0) {
                return row.charAt(0);
            }
        }
        return ch;
    }
}
