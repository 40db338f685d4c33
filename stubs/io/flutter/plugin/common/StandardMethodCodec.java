// Stand-in for the Flutter embedding: the standard binary method codec. Values are written with a type tag
// (null, booleans, numbers, strings, byte[], typed arrays, lists, maps), little-endian, so that what a plugin
// sends reaches Dart (the host runner) with its type and comes back the same.
package io.flutter.plugin.common;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StandardMethodCodec implements MethodCodec {
    public static final StandardMethodCodec INSTANCE = new StandardMethodCodec();

    private static final byte NULL = 0, TRUE = 1, FALSE = 2, INT = 3, LONG = 4, DOUBLE = 6, STRING = 7,
            BYTES = 8, INTS = 9, LONGS = 10, DOUBLES = 11, LIST = 12, MAP = 13, FLOATS = 14;

    @Override
    public ByteBuffer encodeMethodCall(MethodCall call) {
        return pack(call.method, call.arguments);
    }

    @Override
    public MethodCall decodeMethodCall(ByteBuffer message) {
        ByteBuffer in = order(message);
        Object method = read(in);
        Object arguments = read(in);
        if (!(method instanceof String) || in.hasRemaining()) {
            throw new IllegalArgumentException("Method call corrupted");
        }
        return new MethodCall(arguments, (String) method);
    }

    @Override
    public ByteBuffer encodeSuccessEnvelope(Object result) {
        return envelope(0, result);
    }

    @Override
    public ByteBuffer encodeErrorEnvelope(String code, String message, Object details) {
        return envelope(1, code, message, details);
    }

    @Override
    public Object decodeEnvelope(ByteBuffer envelope) {
        ByteBuffer in = order(envelope);
        // Any flag other than 0 is read here as an error envelope, and leftover bytes go
        // unchecked, where Flutter rejects both as a corrupted envelope.
        byte flag = in.get();
        if (flag == 0) {
            return read(in);
        }
        Object code = read(in);
        Object message = read(in);
        Object details = read(in);
        throw new FlutterException((String) code, (String) message, details);
    }

    /** Encodes one value as a message (the message codec half). */
    public ByteBuffer encodeMessage(Object value) {
        return pack(value);
    }

    public Object decodeMessage(ByteBuffer message) {
        // Bytes left after the value are ignored here, while Flutter throws for them.
        return message == null ? null : read(order(message));
    }

    /**
     * Reading through a duplicate leaves the caller's buffer at its position, whereas Flutter
     * reads and advances the buffer it is given.
     */
    private static ByteBuffer order(ByteBuffer buffer) {
        ByteBuffer copy = buffer.duplicate();
        copy.order(ByteOrder.LITTLE_ENDIAN);
        return copy;
    }

    /** Writes the values one after the other; an envelope starts with its flag byte (0 success, 1 error). */
    private static ByteBuffer pack(Object... values) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object value : values) {
            write(out, value);
        }
        return wrap(out.toByteArray());
    }

    private static ByteBuffer envelope(int flag, Object... values) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(flag);
        for (Object value : values) {
            write(out, value);
        }
        return wrap(out.toByteArray());
    }

    private static ByteBuffer wrap(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
        buffer.put(bytes);
        buffer.flip();
        return buffer;
    }

    /**
     * Each length and size is written as a four-byte int here, while Flutter writes sizes below
     * 254 in a single byte and longer ones after a 254 or 255 marker; this stub also does not pad
     * typed arrays and doubles to their alignment as Flutter does, so its bytes do not match
     * Flutter's.
     */
    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >>> 8);
        out.write(v >>> 16);
        out.write(v >>> 24);
    }

    private static void writeLong(ByteArrayOutputStream out, long v) {
        writeInt(out, (int) v);
        writeInt(out, (int) (v >>> 32));
    }

    private static void writeBytes(ByteArrayOutputStream out, byte[] bytes) {
        writeInt(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private static void write(ByteArrayOutputStream out, Object value) {
        if (value == null) {
            out.write(NULL);
        } else if (value instanceof Boolean) {
            out.write((Boolean) value ? TRUE : FALSE);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            out.write(INT);
            writeInt(out, ((Number) value).intValue());
        } else if (value instanceof Long) {
            out.write(LONG);
            writeLong(out, (Long) value);
        } else if (value instanceof Float || value instanceof Double) {
            out.write(DOUBLE);
            writeLong(out, Double.doubleToLongBits(((Number) value).doubleValue()));
        } else if (value instanceof BigInteger) {
            out.write(STRING);
            writeBytes(out, ((BigInteger) value).toString(16).getBytes(StandardCharsets.UTF_8));
        } else if (value instanceof CharSequence) {
            out.write(STRING);
            writeBytes(out, value.toString().getBytes(StandardCharsets.UTF_8));
        } else if (value instanceof byte[]) {
            out.write(BYTES);
            writeBytes(out, (byte[]) value);
        } else if (value instanceof int[]) {
            out.write(INTS);
            int[] a = (int[]) value;
            writeInt(out, a.length);
            for (int v : a) writeInt(out, v);
        } else if (value instanceof long[]) {
            out.write(LONGS);
            long[] a = (long[]) value;
            writeInt(out, a.length);
            for (long v : a) writeLong(out, v);
        } else if (value instanceof double[]) {
            out.write(DOUBLES);
            double[] a = (double[]) value;
            writeInt(out, a.length);
            for (double v : a) writeLong(out, Double.doubleToLongBits(v));
        } else if (value instanceof float[]) {
            out.write(FLOATS);
            float[] a = (float[]) value;
            writeInt(out, a.length);
            for (float v : a) writeInt(out, Float.floatToIntBits(v));
        } else if (value instanceof List) {
            out.write(LIST);
            List<?> list = (List<?>) value;
            writeInt(out, list.size());
            for (Object item : list) write(out, item);
        } else if (value instanceof Object[]) {
            out.write(LIST);
            Object[] items = (Object[]) value;
            writeInt(out, items.length);
            for (Object item : items) write(out, item);
        } else if (value instanceof Map) {
            out.write(MAP);
            Map<?, ?> map = (Map<?, ?>) value;
            writeInt(out, map.size());
            for (Map.Entry<?, ?> e : map.entrySet()) {
                write(out, e.getKey());
                write(out, e.getValue());
            }
        } else {
            throw new IllegalArgumentException("Unsupported value: '" + value + "' of type '" + value.getClass() + "'");
        }
    }

    private static Object read(ByteBuffer in) {
        if (!in.hasRemaining()) {
            throw new IllegalArgumentException("Message corrupted");
        }
        byte tag = in.get();
        switch (tag) {
            case NULL: return null;
            case TRUE: return true;
            case FALSE: return false;
            case INT: return in.getInt();
            case LONG: return in.getLong();
            case DOUBLE: return in.getDouble();
            case STRING: {
                byte[] b = new byte[in.getInt()];
                in.get(b);
                return new String(b, StandardCharsets.UTF_8);
            }
            case BYTES: {
                byte[] b = new byte[in.getInt()];
                in.get(b);
                return b;
            }
            case INTS: {
                int[] a = new int[in.getInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.getInt();
                return a;
            }
            case LONGS: {
                long[] a = new long[in.getInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.getLong();
                return a;
            }
            case DOUBLES: {
                double[] a = new double[in.getInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.getDouble();
                return a;
            }
            case FLOATS: {
                float[] a = new float[in.getInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.getFloat();
                return a;
            }
            case LIST: {
                int n = in.getInt();
                List<Object> list = new ArrayList<>(n);
                for (int i = 0; i < n; i++) list.add(read(in));
                return list;
            }
            case MAP: {
                int n = in.getInt();
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < n; i++) map.put(read(in), read(in));
                return map;
            }
            default:
                throw new IllegalArgumentException("Message corrupted");
        }
    }
}
