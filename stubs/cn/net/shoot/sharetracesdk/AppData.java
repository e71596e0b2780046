/*
 * Stand-in for the install-trace SDK (cn.net.shoot.sharetracesdk): the parameters that the share
 * link which led to this install carried.
 */
package cn.net.shoot.sharetracesdk;

public class AppData {
    public String paramsData;

    public AppData(String paramsData) {
        this.paramsData = paramsData;
    }

    @Override
    public String toString() {
        return "AppData{paramsData='" + paramsData + "'}";
    }
}
