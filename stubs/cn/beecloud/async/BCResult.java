// Stand-in for the BeeCloud payment SDK (cn.beecloud.async.BCResult): what a BeeCloud request
// hands to its BCCallback.
package cn.beecloud.async;

public interface BCResult {
}
