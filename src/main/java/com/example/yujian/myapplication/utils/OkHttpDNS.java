/*
 * Resolves hostnames for OkHttp with the system resolver, reordering the results so IPv4 addresses
 * are listed before IPv6 ones.
 */
package com.example.yujian.myapplication.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class OkHttpDNS implements Dns{
    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        // A null host fails as UnknownHostException rather than being passed to the resolver.
        if(host == null) {
            throw new UnknownHostException("hostname == null");
        } else {
            try {
                List<InetAddress> result = new ArrayList<>();
                InetAddress[] addresses2Lookup = InetAddress.getAllByName(host);
                InetAddress[] addresses = addresses2Lookup;
                int count = addresses2Lookup.length;

                // IPv4 addresses go to the front of the list
                for(int index = 0; index < count; ++index) {
                    InetAddress address = addresses[index];
                    if(address instanceof Inet4Address) {
                        // Each IPv4 address is inserted at index 0, so their order reverses: [v4a,
                        // v6a, v4b] becomes [v4b, v4a, v6a]; IPv6 addresses keep their order.
                        result.add(0, address);
                    } else {
                        result.add(address);
                    }
                }

                return result;
            } catch (NullPointerException e) {
                UnknownHostException unknownHost = new UnknownHostException("Broken system behaviour");
                unknownHost.initCause(e);
                throw unknownHost;
            }
        }
    }
}
