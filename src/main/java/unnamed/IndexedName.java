/*
 * Holds a mutable index and name, rendered either as "index name" text or as bytes: a four-byte
 * big-endian int, then the name as a two-byte length plus modified UTF-8.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Pairs an integer index with a name; can be serialized to bytes.
 */
public final class IndexedName
{
    public int index;
    public String name;

    public IndexedName( int id, String name )
    {
        this.index = id;
        this.name = name;
    }

    public final String toString()
    {
        return index + " " + name;
    }

    public final byte[] toBytes()
    {
        try
        {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            DataOutputStream dout = new DataOutputStream( bout );
            dout.writeInt( index );
            // A name encoding to more than 65535 bytes makes writeUTF throw an IOException, so
            // toBytes returns null.
            dout.writeUTF( name );
            dout.close();

            return bout.toByteArray();
        }
        catch( IOException ex ) { return null; }
    }
}
