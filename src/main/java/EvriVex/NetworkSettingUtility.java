package EvriVex;

/**
 * Checks of the addresses and IDs of the network settings, and the standard IPv6 form: eight
 * groups of four lower-case hex digits, as the clear methods of NetworkSettingProperties write.
 */
public class NetworkSettingUtility {

    /** Four dot-separated decimal numbers from 0 to 255. */
    public static boolean isValidIPv4(String address) {
        if (address == null) {
            return false;
        }
        String[] parts = address.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            if (!part.matches("\\d{1,3}") || Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }

    /**
     * An IPv6 address in colon-hex form, "::" allowed once. withPrefix: a /length (0 to 128) must
     * follow; without it none may.
     */
    public static boolean isValidIPv6(String address, boolean withPrefix) {
        return parseIPv6(address, withPrefix) != null;
    }

    /**
     * The eight-group form, with the /length kept when withPrefix: "FE80::1/64" gives
     * "fe80:0000:0000:0000:0000:0000:0000:0001/64". An invalid address comes back as given.
     */
    public static String standardizeAddress(String address, boolean withPrefix) {
        int[] parts = parseIPv6(address, withPrefix);
        if (parts == null) {
            return address;
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            text.append(i == 0 ? "" : ":").append(String.format("%04x", parts[i]));
        }
        return withPrefix ? text + "/" + parts[8] : text.toString();
    }

    /** An IPv6 prefix address/length whose bits past the length are all zero. */
    public static boolean isValidIPv6Prefix(String prefix) {
        int[] parts = parseIPv6(prefix, true);
        if (parts == null) {
            return false;
        }
        for (int bit = parts[8]; bit < 128; bit++) {
            if ((parts[bit / 16] >> (15 - bit % 16) & 1) != 0) {
                return false;
            }
        }
        return true;
    }

    /** A VLAN ID from 1 to 4094. */
    public static boolean isValidVLANID(String vlanID) {
        return vlanID != null && vlanID.matches("\\d{1,4}")
                && Integer.parseInt(vlanID) >= 1 && Integer.parseInt(vlanID) <= 4094;
    }

    /** The eight groups and, in slot 8, the prefix length (-1 without); null when invalid. */
    private static int[] parseIPv6(String address, boolean withPrefix) {
        if (address == null) {
            return null;
        }
        int[] parts = new int[9];
        parts[8] = -1;
        int slash = address.indexOf('/');
        if (withPrefix != (slash >= 0)) {
            return null;
        }
        if (withPrefix) {
            String length = address.substring(slash + 1);
            if (!length.matches("\\d{1,3}") || Integer.parseInt(length) > 128) {
                return null;
            }
            parts[8] = Integer.parseInt(length);
            address = address.substring(0, slash);
        }
        String[] halves = address.split("::", -1);
        if (halves.length > 2) {
            return null;
        }
        String[] head = hexGroups(halves[0]);
        String[] tail = halves.length == 2 ? hexGroups(halves[1]) : new String[0];
        if (head == null || tail == null) {
            return null;
        }
        int missing = 8 - head.length - tail.length;
        if (halves.length == 1 ? missing != 0 : missing < 1) {
            return null;
        }
        for (int i = 0; i < head.length; i++) {
            parts[i] = Integer.parseInt(head[i], 16);
        }
        for (int i = 0; i < tail.length; i++) {
            parts[8 - tail.length + i] = Integer.parseInt(tail[i], 16);
        }
        return parts;
    }

    private static String[] hexGroups(String text) {
        if (text.isEmpty()) {
            return new String[0];
        }
        String[] groups = text.split(":", -1);
        for (String group : groups) {
            if (!group.matches("[0-9a-fA-F]{1,4}")) {
                return null;
            }
        }
        return groups;
    }
}
