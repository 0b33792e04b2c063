/*
 * Builds random strings of a fixed length from digits and lowercase letters, filling one reused
 * char buffer per instance.
 */
package com.bridevan.wallpaper.mainlib;

import java.util.Random;

public class RandomStringGenerator {
  private final Random random = new Random();
  private final char[] buffer;
  private static final char[] charset;

  static {
    // Indexes 0 to 9 hold '0' to '9' and 10 to 35 hold 'a' to 'z', so index 10 is 'a'.
    charset = new char[36];
    
    for(int i = 0; i < 10; i++) {
    charset[i] = (char) ('0' + i);
    }
    
    for(int i = 10; i < 36; i++) {
    charset[i] = (char) ('a' + i - 10);
    }
  }
  
  public RandomStringGenerator(int length) {
    // A negative length gives a zero-length buffer and string.
    buffer = new char[length < 0 ? 0 : length];
  }

  public String nextString() {
    for (int idx = 0; idx < buffer.length; ++idx) 
      buffer[idx] = charset[random.nextInt(charset.length)];
    return new String(buffer);
  }
  
}
