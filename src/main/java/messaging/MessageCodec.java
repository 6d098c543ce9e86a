/*
 * Converts channel values to and from a tagged byte form through DataOutputStream and
 * DataInputStream, so every multi-byte number is big-endian. encode and decode are the entry
 * points: each wraps one in-memory stream and hands it to the recursive write or read, which walk
 * lists one element at a time. A round trip keeps Integer and Long apart and turns every List into
 * an ArrayList.
 */
package messaging;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Encodes the values the channels carry (null, booleans, integers, longs, strings and lists of
 * them) to bytes and back. Each value is a type byte followed by its data.
 */
public final class MessageCodec {
   /**
    * An unsupported value anywhere, even deep inside a list, escapes as IllegalArgumentException,
    * and no partial bytes are returned.
    */
   public byte[] encode(Object value) {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try {
         write(new DataOutputStream(bytes), value);
      } catch (IOException e) {
         throw new IllegalStateException(e);
      }
      return bytes.toByteArray();
   }

   /**
    * Reads one value from the start of message; any bytes after it are left unread. A truncated
    * body, such as tag 3 followed by only two bytes, makes readInt hit end of stream. That
    * EOFException, like an unknown tag, surfaces as IllegalArgumentException "Message corrupted".
    */
   public Object decode(byte[] message) {
      try {
         return read(new DataInputStream(new ByteArrayInputStream(message)));
      } catch (IOException e) {
         throw new IllegalArgumentException("Message corrupted", e);
      }
   }

   /**
    * Picks the tag by runtime type, testing the types in this order. For example, Integer 7
    * becomes 3 then 0,0,0,7: five bytes.
    */
   private static void write(DataOutputStream out, Object value) throws IOException {
      if (value == null) {
         out.writeByte(0);
      } else if (value instanceof Boolean) {
         // A boolean has no data bytes; the tag alone carries it, 1 for true and 2 for false.
         out.writeByte((Boolean) value ? 1 : 2);
      } else if (value instanceof Integer) {
         out.writeByte(3);
         out.writeInt((Integer) value);
      } else if (value instanceof Long) {
         out.writeByte(4);
         out.writeLong((Long) value);
      } else if (value instanceof String) {
         // The length written is the UTF-8 byte count, not the char count: "hé" has two chars but
         // is written as length 3 followed by three bytes.
         byte[] utf8 = ((String) value).getBytes(StandardCharsets.UTF_8);
         out.writeByte(5);
         out.writeInt(utf8.length);
         out.write(utf8);
      } else if (value instanceof List) {
         List<?> list = (List<?>) value;
         out.writeByte(6);
         // The count goes before the elements so read can size the list and know where to stop.
         // List.of(1) encodes as 6, 0,0,0,1, then 3, 0,0,0,1: ten bytes.
         out.writeInt(list.size());
         for (Object element : list) {
            write(out, element);
         }
      } else {
         throw new IllegalArgumentException("Unsupported value: " + value);
      }
   }

   private static Object read(DataInputStream in) throws IOException {
      // readByte is signed, so a tag byte of 0x80 or above reads as a negative number and falls to
      // the default case.
      int type = in.readByte();
      switch (type) {
         case 0:
            return null;
         case 1:
         case 2:
            // Tags 1 and 2 share one branch; comparing with 1 turns them back into true and false.
            return type == 1;
         case 3:
            return in.readInt();
         case 4:
            return in.readLong();
         case 5:
            // The length prefix sizes the buffer and readFully demands all of it, so a short body
            // ends in EOFException rather than a partial string.
            byte[] utf8 = new byte[in.readInt()];
            in.readFully(utf8);
            return new String(utf8, StandardCharsets.UTF_8);
         case 6:
            int size = in.readInt();
            // Elements are read recursively in the order write produced them, so nested lists
            // decode as nested ArrayLists.
            ArrayList<Object> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
               list.add(read(in));
            }
            return list;
         default:
            throw new IOException("Unknown type " + type);
      }
   }
}
