/*
 * Writes an InetSocketAddress as one JSON string of host and port, either bare or wrapped in the
 * type prefix and suffix of a TypeSerializer.
 */
package unnamed;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.core.type.WritableTypeId;
import com.fasterxml.jackson.core.JsonToken;
import java.io.IOException;

public class SocketAddressSerializer
    extends TypeAwareSerializer
{
    public SocketAddressSerializer() {
        super(InetSocketAddress.class);
    }

    @Override
    public void serialize(Object value, JsonGenerator jgen, SerializerProvider provider) throws IOException
    {
        InetSocketAddress intf = (InetSocketAddress) value;
        serializeAddress(intf, jgen, provider);
    }

    @Override
    public void serializeWithType(Object value, JsonGenerator jgen, SerializerProvider provider,
                                  TypeSerializer typeSer) throws IOException
    {
        final InetSocketAddress intf = (InetSocketAddress) value;
        // VALUE_STRING tells the type serializer the payload is a scalar string, and forValueType
        // fixes the reported type as InetSocketAddress.
        WritableTypeId typeIdDef = typeSer.typeId(intf, JsonToken.VALUE_STRING);
        typeIdDef.forValueType = InetSocketAddress.class;
        WritableTypeId prefix = typeSer.writeTypePrefix(jgen, typeIdDef);
        serializeAddress(intf, jgen, provider);
        typeSer.writeTypeSuffix(jgen, prefix);
    }

    public void serializeAddress(InetSocketAddress intf,
            JsonGenerator jgen, SerializerProvider provider) throws IOException
    {
        final InetAddress addr = intf.getAddress();
        // An unresolved address has no InetAddress, so its host name is used; otherwise
        // InetAddress.toString gives name/literal, where the name part may be empty.
        String host = (addr == null) ? intf.getHostName()
                : addr.toString().trim();

        final int ix = host.indexOf('/');
        if (ix >= 0) {
            // A leading slash means there is no name, so the literal is used and bracketed for
            // IPv6: /x becomes [x], then :port is appended; with a name before the slash, only
            // that name is kept.
            if (ix == 0) {
                host = (addr instanceof Inet6Address)
                    // embed IPv6 in brackets
                    ? Strings.startBuilder("[").append(host.substring(1)).append("]").toString()
                    : host.substring(1) ;
            } else {
                host = host.substring(0, ix);
            }
        }
        
        jgen.writeString(Strings.newBuilderTwo(host, ":").append(intf.getPort()).toString());
    }
}
