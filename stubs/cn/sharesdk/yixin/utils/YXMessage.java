// Stand-in for the Yixin share SDK's message.
package cn.sharesdk.yixin.utils;

public class YXMessage {
}
