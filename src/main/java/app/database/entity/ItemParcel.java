/*
 * Carries one item, made of a type, a text and a creation time, across a Parcel, and can encode it
 * as a FlatBuffer through ItemFactory. CREATOR rebuilds instances from a Parcel.
 */
package app.database.entity;

import app.database.util.RecordHelper;
import app.database.record.ItemFactory;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ItemParcel implements Parcelable
{
    public static final Creator<ItemParcel> CREATOR = new Creator()
    {
        @Override public Object createFromParcel(Parcel source)
        {
            return createItem(source);
        }

        @Override public Object[] newArray(int size)
        {
            return createArray(size);
        }

        public ItemParcel createItem(Parcel source)
        {
            return new ItemParcel(source);
        }

        public ItemParcel[] createArray(int size)
        {
            return new ItemParcel[size];
        }
    };

    private int type;
    private String text;
    private long createdAt;

    @Override public int describeContents() { return 0; }

    /**
     * Reads int, string, long in the order writeToParcel writes them; changing one order without
     * the other misaligns every field.
     */
    protected ItemParcel(Parcel in)
    {
        type = in.readInt();
        text = in.readString();
        createdAt = in.readLong();
    }

    /**
     * The stored createdAt is not encoded; the record gets the time of this call, and the finished
     * builder is returned rather than bytes.
     */
    public com.google.flatbuffers.FlatBufferBuilder toProtoMessage()
    {
        final com.google.flatbuffers.FlatBufferBuilder buffer = new com.google.flatbuffers.FlatBufferBuilder();
        buffer.finish(ItemFactory.create(
            buffer,
            type,
            RecordHelper.createString(buffer, text),
            System.currentTimeMillis()
        ));

        return buffer;
    }

    /**
     * Rejects a negative type or a null or empty text; type 0 with any non-empty text passes.
     */
    public boolean isValid()
    {
        if (type < 0)
        {
            return false;
        }

        if (TextUtils.isEmpty(text))
        {
            return false;
        }
        return true;
    }

    @Override public String toString()
    {
        return super.toString();
    }

    @Override public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(type);
        dest.writeString(text);
        dest.writeLong(createdAt);
    }
}
