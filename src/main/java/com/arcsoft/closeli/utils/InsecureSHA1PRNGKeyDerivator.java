/*
 * Implements a repeatable byte generator built on an 80-step, five-word block compression, plus
 * the AES helpers EncryptUtils calls. deriveInsecureKey makes a fresh instance and feeds the seed
 * through setSeed into the 64-byte block held in words. generateBytes then pads that data with a
 * running counter and emits the chaining words of each compression as 20 output bytes. Every
 * instance starts from the same state, so one seed and length always give the same key.
 * deriveKeySecurely instead uses the platform PBKDF2 factory.
 */
package com.arcsoft.closeli.utils;

import android.util.Base64;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class InsecureSHA1PRNGKeyDerivator {
    private static final int[] highShifts;
    private static final int[] midShifts;
    private static final int[] lowShifts;
    private static final int[] highBitMasks;
    private static final int[] lowBitMasks;
    /**
     * [0..15] hold the current block as big-endian ints, [16..79] the expanded schedule, [81] the
     * bytes buffered in the block (0 to 63), and [82..86] the five chaining words.
     */
    private transient int[] words;
    private transient long count;
    /**
     * [0..4] keep the chaining words from before padding, [5..20] hold a second padded block, and
     * [21..36] park words[0..15] while that block is compressed.
     */
    private transient int[] states;
    private transient byte[] output;
    /**
     * Index of the first unused output byte; output.length means none remain.
     */
    private transient int outputOffset;
    /**
     * Counter written into each generated block and incremented after it, so successive outputs
     * differ.
     */
    private transient long version;
    /**
     * 0 before any seed, 1 after setSeed, and 2 once generateBytes has padded.
     */
    private transient int seedState;

    static {
        // Indexed by words[81] & 3; they split the 64-bit version across three words when the
        // block is not word aligned, and index 0 covers the aligned case.
        highShifts = new int[]{0, 40, 48, 56};
        midShifts = new int[]{0, 8, 16, 24};
        lowShifts = new int[]{0, 24, 16, 8};
        highBitMasks = new int[]{Integer.MIN_VALUE, 8388608, 32768, 128};
        lowBitMasks = new int[]{-1, 16777215, 65535, 255};
    }

    private InsecureSHA1PRNGKeyDerivator() {
        this.words = new int[87];
        this.words[82] = 1732584193;
        this.words[83] = -271733879;
        this.words[84] = -1732584194;
        this.words[85] = 271733878;
        this.words[86] = -1009589776;
        this.count = 0;

        this.states = new int[37];
        this.output = new byte[20];
        this.outputOffset = this.output.length;
        this.version = 0;
        this.seedState = 0;
    }

    /**
     * Expands params[0..15] to 80 words, runs four groups of 20 steps, each with its own bit
     * function and constant, and adds the result into params[82..86], so the chaining words
     * accumulate across calls.
     */
    private static void transform(int[] params) {
        // 读取数组末尾的5个int状态值
        int x1 = params[82];
        int x2 = params[83];
        int x3 = params[84];
        int x4 = params[85];
        int x5 = params[86];

        // 生成子数据块
        for (int i = 16; i < 80; i++) {
            int temp = params[i - 3] ^ params[i - 8] ^ params[i - 14] ^ params[i - 16];
            params[i] = (temp << 1) | (temp >>> 31);
        }

        // 迭代 1st 子数据块
        int temp;
        for (int i = 0; i < 20; i++) {
            temp = ((x1 << 5) | (x1 >>> 27)) + ((x2 & x3) | (~x2 & x4)) + x5 + params[i] + 1518500249;
            x5 = x4;
            x4 = x3;
            x3 = (x2 << 30) | (x2 >>> 2);
            x2 = x1;
            x1 = temp;
        }

        // 迭代 2nd 子数据块
        for (int i = 20; i < 40; i++) {
            temp = ((x1 << 5) | (x1 >>> 27)) + (x2 ^ x3 ^ x4) + x5 + params[i] + 1859775393;
            x5 = x4;
            x4 = x3;
            x3 = (x2 << 30) | (x2 >>> 2);
            x2 = x1;
            x1 = temp;
        }

        // 迭代 3rd 子数据块
        for (int i = 40; i < 60; i++) {
            temp = ((x1 << 5) | (x1 >>> 27)) + ((x2 & x3) | (x2 & x4) | (x3 & x4)) + x5 + params[i] - 1894007588;
            x5 = x4;
            x4 = x3;
            x3 = (x2 << 30) | (x2 >>> 2);
            x2 = x1;
            x1 = temp;
        }

        //迭代 4th 子数据块
        for (int i = 60; i < 80; i++) {
            temp = ((x1 << 5) | (x1 >>> 27)) + (x2 ^ x3 ^ x4) + x5 + params[i] - 899497514;
            x5 = x4;
            x4 = x3;
            x3 = (x2 << 30) | (x2 >>> 2);
            x2 = x1;
            x1 = temp;
        }

        // 子数据块与原始数据进行累计
        params[82] += x1;
        params[83] += x2;
        params[84] += x3;
        params[85] += x4;
        params[86] += x5;
    }

    private static void addBlockBytes(int[] words, byte[] bytes, int startIndex, int endIndex) {
        // A count of 5 buffered bytes gives word index 1, which already holds 1 byte.
        int byteWriteIndex = words[81] >> 2;
        int group = words[81] & 3;

        // The count is advanced before writing, counting endIndex inclusively, and wraps at 64
        // because a full block is compressed and restarted.
        words[81] = (words[81] + (endIndex - startIndex) + 1) & 63;

        if (group != 0) {
            while (startIndex <= endIndex && group < 4) {
                words[byteWriteIndex] |= (bytes[startIndex++] & 255) << ((3 - group++) << 3);

            }

            // The block is compressed when the completed word is its 16th.
            if (group == 4 && ++byteWriteIndex == 16) {
                transform(words);
                byteWriteIndex = 0;
            }

            if (startIndex > endIndex) {
                return;
            }
        }

        int groupTotal = (endIndex - startIndex + 1) >> 2;
        for (int i = 0; i < groupTotal; ++i) {
            words[byteWriteIndex] = ((bytes[startIndex] & 255) << 24)
                    | ((bytes[startIndex + 1] & 255) << 16) | ((bytes[startIndex + 2] & 255) << 8) | (bytes[startIndex + 3] & 255);

            startIndex += 4;
            ++byteWriteIndex;
            if (byteWriteIndex >= 16) {
                transform(words);
                byteWriteIndex = 0;
            }
        }

        // 剩余不足4字节的部分写入一个int
        group = endIndex - startIndex + 1;
        if (group != 0) {
            words[byteWriteIndex] = ((bytes[startIndex] & 255) << 24);

            if (group != 1) {
                words[byteWriteIndex] |= ((bytes[startIndex + 1] & 255) << 16);

                if (group != 2) {
                    words[byteWriteIndex] |= ((bytes[startIndex + 2] & 255) << 8);
                }
            }
        }
    }

    private static byte[] zeroSalt() {
            return new byte[32];
    }

    private static byte[] runAesCipher(String value, SecretKey key, boolean isEncryption, boolean insecure) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING");
            // With insecure true, encryption takes the string's platform-charset bytes and
            // decryption Base64-decodes; with false, both directions parse hex through
            // EncryptUtils.toByte.
            cipher.init((isEncryption ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE), key, new IvParameterSpec(new byte[16]));
            return insecure ? cipher.doFinal(isEncryption ? value.getBytes() : Base64.decode(value, Base64.DEFAULT)) :
                    cipher.doFinal(EncryptUtils.toByte(value));
        } catch (GeneralSecurityException e) {
            throw new RuntimeException("This is unconceivable!", e);
        }
    }



    private void updateDigest(byte[] input) {
        addBlockBytes(words, input, 0, input.length - 1);
        count += input.length;
    }

    private void setSeed(byte[] seed) {
        if (seed == null) {
            throw new NullPointerException("seed == null");
        }

        // After output has begun, the chaining words are restored from before padding, so new seed
        // bytes continue the unpadded state.
        if (seedState == 2) {
            System.arraycopy(states, 0, words, 82, 5);
        }

        seedState = 1;
        if (seed.length != 0) {
            updateDigest(seed);
        }
    }

    public static byte[] decryptData(String value, SecretKey key, boolean insecure) {
        return runAesCipher(value, key, false, insecure);
    }

    public static byte[] deriveInsecureKey(byte[] seed, int length) {
        InsecureSHA1PRNGKeyDerivator generator = new InsecureSHA1PRNGKeyDerivator();
        generator.setSeed(seed);
        byte[] result = new byte[length];
        generator.generateBytes(result);
        return result;
    }

    public static SecretKey deriveKeyInsecurely(String source, int length) {
        byte[] seed = source.getBytes();
        byte[] keyBytes = deriveInsecureKey(seed, length);
        return new SecretKeySpec(keyBytes, "AES");
    }

    public static SecretKey deriveKeySecurely(String password, int keySize) {
        // 使用PBKDF2WithHmacSHA1派生安全密钥
        PBEKeySpec pbeSpec = new PBEKeySpec(password.toCharArray(), zeroSalt(), 100, keySize * 8);
        try {
            SecretKeyFactory skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            return new SecretKeySpec(skf.generateSecret(pbeSpec).getEncoded(), "AES");
        } catch (Exception e) {
            throw new RuntimeException("Deal with exceptions properly!", e);
        }
    }

    public static byte[] encryptData(String value, SecretKey key, boolean insecure) {
        return runAesCipher(value, key, true, insecure);
    }


    protected synchronized void generateBytes(byte[] buffer) {
        if (buffer == null) {
            throw new NullPointerException("bytes == null");
        }

        // 如果最后的数据块中还有部分数组，需要先处理这部分数据
        int offset = (words[81] == 0) ? 0 : (words[81] + 7) >> 2;

        // 必须先设置seed值
        if (seedState == 0) {
            throw new IllegalStateException("No seed supplied!");
        }

        // 存储当前进度以供下次指定种子时恢复,对数据进行填充，填充后的信息模长为512
        if (seedState == 1) {
            System.arraycopy(words, 82, states, 0, 5);

            // Clears everything after the three counter and pad words, up to words[17], which may
            // spill into a second block.
            for (int i = offset + 3; i < 18; ++i) {
                words[i] = 0;
            }

            // Bit length of the seed plus the 8-byte counter: 16 seed bytes give 192.
            long bits = (count << 3) + 64L;

            // Below 48 buffered bytes the length fits in words 14 and 15; otherwise it ends the
            // second block at states[19..20].
            if (words[81] < 48) {
                words[14] = (int) (bits >>> 32);
                words[15] = (int) (bits & 4294967295L);
            } else {
                states[19] = (int) (bits >>> 32);
                states[20] = (int) (bits & 4294967295L);
            }

            // 输出缓冲区置为已用完
            outputOffset = output.length;
        }

        seedState = 2;
        if (buffer.length == 0) {
            return;
        }

        // Bytes left over from the previous call are handed out first, up to the amount requested.
        int written = (output.length - outputOffset < buffer.length) ? (output.length - outputOffset) : buffer.length;

        int position = 0;
        if (written > 0) {
            System.arraycopy(output, outputOffset, buffer, 0, written);
            outputOffset += written;
            position = written;
        }

        if (position >= buffer.length) {
            return;
        }

        int extraBytes = words[81] & 3;
        while (true) {
            if (extraBytes == 0) {
                words[offset] = (int) (version >>> 32);
                words[offset + 1] = (int) (version & 4294967295L);

                words[offset + 2] = highBitMasks[0];
            } else {
                // With extraBytes 1, version >>> 40 fills the low 24 bits, version >>> 8 the next
                // word, and version << 24 plus bit 23 the third.
                words[offset] |= (int) ((version >>> highShifts[extraBytes]) & lowBitMasks[extraBytes]);
                words[offset + 1] = (int) ((version >>> midShifts[extraBytes]) & 4294967295L);

                words[offset + 2] = (int) ((version << lowShifts[extraBytes]) | highBitMasks[extraBytes]);
            }

            // Padding past 48 bytes spills into words 16 and 17, which transform overwrites with
            // the schedule, so they are saved first.
            if (words[81] > 48) {
                states[5] = words[16];
                states[6] = words[17];
            }

            transform(words);

            if (words[81] > 48) {
                // The first block is parked, the second is compressed, and the first is put back
                // so the next pass rewrites the counter in the same layout.
                System.arraycopy(words, 0, states, 21, 16);
                System.arraycopy(states, 5, words, 0, 16);

                transform(words);
                System.arraycopy(states, 21, words, 0, 16);
            }

            ++version;

            int byteCount = 0;
            for (int wordIndex = 0; wordIndex < 5; ++wordIndex) {
                int word = words[82 + wordIndex];

                output[byteCount] = (byte) (word >>> 24);
                output[byteCount + 1] = (byte) (word >>> 16);
                output[byteCount + 2] = (byte) (word >>> 8);
                output[byteCount + 3] = (byte) word;
                byteCount += 4;
            }

            outputOffset = 0;

            // At most 20 bytes per pass; a 16-byte key takes one pass and leaves 4 bytes in
            // output.
            written = output.length < buffer.length - position ? output.length : buffer.length - position;

            if (written > 0) {
                System.arraycopy(output, 0, buffer, position, written);
                position += written;
                outputOffset += written;
            }

            if (position >= buffer.length) {
                return;
            }
        }
    }
}
