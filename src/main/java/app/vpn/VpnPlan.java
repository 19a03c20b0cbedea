/*
 * Value holding a VPN routing plan: included and excluded routes, DNS servers and three flags.
 * equals compares all six fields, and hashCode folds them in a fixed order. toString prints them
 * in that same order under the label Plan.
 */
package app.vpn;

import java.util.ArrayList;
import java.util.List;

import logging.LogMessageBuilder;

public final class VpnPlan {
    public final ArrayList routes;
    public final Object excludedRoutes;
    public final List dnsServers;
    public final boolean allowIpv4Bypass;
    public final boolean allowIpv6Bypass;
    public final boolean blocksIpv6;

    public VpnPlan(ArrayList routes, List excludedRoutes, List dnsServers, boolean allowIpv4Bypass, boolean allowIpv6Bypass, boolean blocksIpv6) {
        this.routes = routes;
        this.excludedRoutes = excludedRoutes;
        this.dnsServers = dnsServers;
        this.allowIpv4Bypass = allowIpv4Bypass;
        this.allowIpv6Bypass = allowIpv6Bypass;
        this.blocksIpv6 = blocksIpv6;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof VpnPlan) {
            VpnPlan vpnPlan = (VpnPlan) obj;
            // Lists compare through their own equals and the flags by value; one differing field
            // makes the plans unequal.
            if (this.routes.equals(vpnPlan.routes) && this.excludedRoutes.equals(vpnPlan.excludedRoutes) && this.dnsServers.equals(vpnPlan.dnsServers) && this.allowIpv4Bypass == vpnPlan.allowIpv4Bypass && this.allowIpv6Bypass == vpnPlan.allowIpv6Bypass && this.blocksIpv6 == vpnPlan.blocksIpv6) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts from (excludedRoutes hash + routes hash * 31) * 31; for example, routes hash 2
        // and excluded hash 3 give (3 + 62) * 31 = 2015. It then folds in dnsServers,
        // allowIpv4Bypass and allowIpv6Bypass through mixHash with 31. Finally it adds
        // Boolean.hashCode(blocksIpv6), which is 1231 for true and 1237 for false.
        return Boolean.hashCode(this.blocksIpv6) + LogMessageBuilder.mixHash(LogMessageBuilder.mixHash(LogMessageBuilder.mixHash((this.excludedRoutes.hashCode() + (this.routes.hashCode() * 31)) * 31, 31, this.dnsServers), 31, this.allowIpv4Bypass), 31, this.allowIpv6Bypass);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Plan(routes=");
        sb.append(this.routes);
        sb.append(", excludedRoutes=");
        sb.append(this.excludedRoutes);
        sb.append(", dnsServers=");
        sb.append(this.dnsServers);
        sb.append(", allowIpv4Bypass=");
        sb.append(this.allowIpv4Bypass);
        sb.append(", allowIpv6Bypass=");
        sb.append(this.allowIpv6Bypass);
        sb.append(", blocksIpv6=");
        return sb.append(this.blocksIpv6).append(")").toString();
    }
}
