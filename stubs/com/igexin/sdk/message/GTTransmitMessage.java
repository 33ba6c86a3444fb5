// Stand-in for the Getui (igexin) push SDK: a message from the push server. No server is
// reached, so none is ever made.
package com.igexin.sdk.message;

public class GTTransmitMessage {
}
