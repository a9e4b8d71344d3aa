/*
 * Serializes graphs of storeable objects to a byte stream and back. Each class is sent as a short
 * id. Fourteen built-in classes have fixed ids, and any other class is sent once by name with id
 * 0, after which both sides number it from 1001 onward in the same order. Objects are numbered
 * from 1 in the order written; a repeat is sent as -1 followed by its number, and null as -1
 * followed by 0. Reading decodes correctly only when it runs the stream methods in exactly the
 * order writing did.
 */
package rvs.roi;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

public class archive {

    /**
     * Class-id marker for a reference to an object already sent, instead of a new object.
     */
    private static final short OBJ_ID = -1;
    /**
     * Last class id given out; both directions start it at 1000, so new classes never clash with
     * the fixed ids.
     */
    private short m_classID;
    /**
     * Last object number given out, counted the same way in writing and in reading so that the
     * numbers match.
     */
    private int m_objID;
    /**
     * When writing it maps object to number; when reading it maps number to object.
     */
    private Hashtable m_objectTable;
    /**
     * When writing it maps class name to id; when reading it maps id to class name.
     */
    private Hashtable m_classTable;
    protected DataOutput m_out;
    protected DataInput m_in;
    private boolean m_is_storing;
    private NetworkHandler m_net;

    public archive(InputStream in, NetworkHandler net) {
        m_is_storing = false;
        m_objectTable = new Hashtable();
        m_classTable = new Hashtable();
        m_classID = 0;
        m_objID = 0;
        m_in = new DataInputStream(in);
        m_net = net;
        initClassMapReader();
    }

    public archive(OutputStream out, NetworkHandler net) {
        m_is_storing = true;
        m_objectTable = new Hashtable();
        m_classTable = new Hashtable();
        m_classID = 0;
        m_objID = 0;
        m_out = new DataOutputStream(out);
        m_net = net;
        initClassMapWriter();
    }

    private void initClassMapWriter() {
        m_classTable.put("rvs.roi.Call", new Short((short) 1));
        m_classTable.put("rvs.roi.Reply", new Short((short) 2));
        m_classTable.put("rvs.roi.Parameter", new Short((short) 3));
        m_classTable.put("rvs.roi.IntValue", new Short((short) 4));
        m_classTable.put("rvs.roi.BoolValue", new Short((short) 5));
        m_classTable.put("rvs.roi.CharValue", new Short((short) 6));
        m_classTable.put("rvs.roi.ShortValue", new Short((short) 7));
        m_classTable.put("rvs.roi.LongValue", new Short((short) 8));
        m_classTable.put("rvs.roi.FloatValue", new Short((short) 9));
        m_classTable.put("rvs.roi.DoubleValue", new Short((short) 10));
        m_classTable.put("rvs.roi.StringValue", new Short((short) 11));
        m_classTable.put("rvs.roi.RoiTcpObjectRef", new Short((short) 12));
        m_classTable.put("rvs.roi.ArrayValue", new Short((short) 13));
        m_classTable.put("rvs.roi.ExceptionValue", new Short((short) 14));
        // The first new class then gets 1001.
        m_classID = 1000;
    }

    /**
     * Must match initClassMapWriter id for id, or objects decode as the wrong class.
     */
    private void initClassMapReader() {
        m_classTable.put(new Short((short) 1), "rvs.roi.Call");
        m_classTable.put(new Short((short) 2), "rvs.roi.Reply");
        m_classTable.put(new Short((short) 3), "rvs.roi.Parameter");
        m_classTable.put(new Short((short) 4), "rvs.roi.IntValue");
        m_classTable.put(new Short((short) 5), "rvs.roi.BoolValue");
        m_classTable.put(new Short((short) 6), "rvs.roi.CharValue");
        m_classTable.put(new Short((short) 7), "rvs.roi.ShortValue");
        m_classTable.put(new Short((short) 8), "rvs.roi.LongValue");
        m_classTable.put(new Short((short) 9), "rvs.roi.FloatValue");
        m_classTable.put(new Short((short) 10), "rvs.roi.DoubleValue");
        m_classTable.put(new Short((short) 11), "rvs.roi.StringValue");
        m_classTable.put(new Short((short) 12), "rvs.roi.RoiTcpObjectRef");
        m_classTable.put(new Short((short) 13), "rvs.roi.ArrayValue");
        m_classTable.put(new Short((short) 14), "rvs.roi.ExceptionValue");
        m_classID = 1000;
    }

    public boolean isStoring() {
        return m_is_storing;
    }

    public void writeString(String value)
            throws IOException {
        // The length goes out as a short and writeBytes keeps only the low byte of each char, so
        // only characters 0 to 255 round-trip.
        m_out.writeShort(value.length());
        m_out.writeBytes(value);
    }

    public void writeBool(boolean value)
            throws IOException {
        if (value) {
            m_out.writeByte(1);
        } else {
            m_out.writeByte(0);
        }
    }

    public void writeByte(byte value)
            throws IOException {
        m_out.writeByte(value);
    }

    /**
     * Only the low eight bits of the char are written; readChar reads them back without sign
     * extension.
     */
    public void writeChar(char value)
            throws IOException {
        m_out.writeByte(value);
    }

    public void writeShort(short value)
            throws IOException {
        m_out.writeShort(value);
    }

    public void writeInt(int value)
            throws IOException {
        m_out.writeInt(value);
    }

    public void writeLong(long value)
            throws IOException {
        m_out.writeLong(value);
    }

    public void writeFloat(float value)
            throws IOException {
        m_out.writeFloat(value);
    }

    public void writeDouble(double value)
            throws IOException {

        m_out.writeDouble(value);
    }

    public void writeObjectArray(storeable[] arr, String className)
            throws IOException, InstantiationException, ClassNotFoundException, IllegalAccessException {

        // Writes the count, then the element class, then each element, so null and repeated
        // elements use the same encoding as single objects.
        int len = arr.length;
        writeInt(len);
        writeClassDef(className);
        for (int i = 0; i < len; i++) {

            writeObject(arr[i]);
        }
    }

    public void writeObject(storeable obj)
            throws IOException, InstantiationException, ClassNotFoundException, IllegalAccessException {


        if (obj == null) {
            m_out.writeShort(OBJ_ID);
            m_out.writeInt(0);
            return;
        }

        // The lookup uses the objects' own equals and hashCode, so objects that are equal, and not
        // only the same instance, are sent once.
        Object value = m_objectTable.get(obj);

        if (value != null) {

            // already written: emit a back-reference to its object id
            int id = ((Integer) value).intValue();
            m_out.writeShort(OBJ_ID);
            m_out.writeInt(id);
        } else {

            writeClassDef(obj.getClass().getName());
            // The number is recorded before the fields are streamed, so an object reachable from
            // itself is written as a back-reference instead of looping. For example, the first
            // object written is 1, and a later reference to it goes out as -1 then 1.
            int id = ++m_objID;
            m_objectTable.put(obj, new Integer(id));
            obj.stream(this);
        }

    }

    private void writeClassDef(String className)
            throws IOException {
        Object value = m_classTable.get(className);
        if (value != null) {
            short id = (Short) value;
            m_out.writeShort(id);
        } else {
            // unknown class: id 0 followed by the class name
            short id = ++m_classID;
            m_out.writeShort(0);
            writeString(className);
            m_classTable.put(className, new Short(id));
        }
    }

    public String readString()
            throws IOException {
        // The length is read unsigned, so lengths from 32768 to 65535, which were written as
        // negative shorts, come back right.
        int len = m_in.readUnsignedShort();

        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < len; i++) {
            // Masking keeps bytes 128 to 255 as chars 128 to 255 instead of negative values.
            buf.append((char) (m_in.readByte() & 0xff));
        }
        return buf.toString();
    }

    public boolean readBool()
            throws IOException {

        // Any non-zero byte reads as true.
        byte b = m_in.readByte();
        if (b == 0) {
            return false;
        } else {
            return true;
        }
    }

    public byte readByte()
            throws IOException {
        return m_in.readByte();
    }

    public char readChar()
            throws IOException {
        byte b = m_in.readByte();
        return (char) (b & 0xff);
    }

    public short readShort()
            throws IOException {
        return m_in.readShort();
    }

    public int readInt()
            throws IOException {
        return m_in.readInt();
    }

    public long readLong()
            throws IOException {

        return m_in.readLong();
    }

    public float readFloat()
            throws IOException {
        return m_in.readFloat();
    }

    public double readDouble()
            throws IOException {
        return m_in.readDouble();
    }

    public Object[] readObjectArray()
            throws IOException, InstantiationException, ClassNotFoundException, IllegalAccessException {

        int count = readInt();
        short clID = m_in.readShort();

        // The array gets the element class's own type; factory refuses a class that is not
        // storeable.
        Object[] obj = factory.createArray(readClassDef(clID), count);
        for (int i = 0; i < count; i++) {
            obj[i] = readObject();
        }


        return obj;
    }

    public Object readObject()
            throws IOException, InstantiationException, ClassNotFoundException, IllegalAccessException {

        Object obj;
        short id = m_in.readShort();
        // a negative class id marks a reference to an already read object (0 means null)
        if (id < 0) {
            int objID = m_in.readInt();
            if (objID == 0) {
                return null;
            }
            // A number that was never stored gives null here.
            obj = m_objectTable.get(new Integer(objID));
        } else {
            // The object is numbered before its fields are read, as in writeObject, so
            // back-references inside it resolve to it; the first object read gets 1.
            obj = factory.create(readClassDef(id));

            m_objectTable.put(new Integer(++m_objID), obj);
            ((storeable) obj).stream(this);
        }
        return obj;
    }

    public NetworkHandler getNetworkHandler() {
        return m_net;
    }

    private String readClassDef(short id)
            throws IOException {
        String className;
        // Id 0 carries a new class name, numbered the way writeClassDef numbers it; an id not in
        // the table gives null.
        if (id == 0) {
            className = readString();
            m_classTable.put(new Short(++m_classID), className);
        } else {
            className = (String) m_classTable.get(new Short(id));
        }
        return className;
    }
}
