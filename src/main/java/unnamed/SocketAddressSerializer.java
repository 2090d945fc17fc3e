package unnamed;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Writes an InetSocketAddress as a single "host:port" string.
 */
public class SocketAddressSerializer
    extends TypeAwareSerializer
{
    public SocketAddressSerializer() {
        super(InetSocketAddress.class);
    }

    @Override
    public void serialize(Object value, JsonOutput jgen, SerializerLookup provider)
    {
        InetSocketAddress intf = (InetSocketAddress) value;
        serializeAddress(intf, jgen, provider);
    }

    @Override
    public void serializeWithType(Object value, JsonOutput jgen, SerializerLookup provider,
                                  TypeIdWriter typeSer)
    {
        final InetSocketAddress intf = (InetSocketAddress) value;
        // The type id is declared as a string value because the payload is a plain string.
        // valueClass is fixed to InetSocketAddress rather than the runtime class.
        TypeIdentifier typeIdDef = typeSer.typeId(intf, JsonToken3.VALUE_STRING);
        typeIdDef.valueClass = InetSocketAddress.class;
        TypeIdentifier prefix = typeSer.writeTypePrefix(jgen, typeIdDef);
        serializeAddress(intf, jgen, provider);
        typeSer.writeTypeSuffix(jgen, prefix);
    }

    public void serializeAddress(InetSocketAddress intf,
            JsonOutput jgen, SerializerLookup provider)
    {
        // An unresolved address has no InetAddress, so its host name is used as it stands.
        final InetAddress addr = intf.getAddress();
        String host = (addr == null) ? intf.getHostName()
                : addr.toString().trim();

        final int ix = host.indexOf('/');
        if (ix >= 0) {
            if (ix == 0) {
                host = (addr instanceof Inet6Address)
                    // embed IPv6 in brackets
                    ? StringBuilders.startBuilder("[").append(host.substring(1)).append("]").toString()
                    : host.substring(1) ;
            } else {
                host = host.substring(0, ix);
            }
        }
        
        jgen.writeString(StringBuilders.newBuilderTwo(host, ":").append(intf.getPort()).toString());
    }
}
