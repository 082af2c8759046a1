/*
 * Plain container of integer counters read and written through getter/setter pairs. There are two
 * parallel groups. The Qty fields cover comment, praise, be-focus, focus and art-tech. The
 * Message...Count fields cover the same categories plus active and fans, alongside MessageCount
 * and MyMessages. No method derives one value from another, so a caller that changes one counter
 * must update any related counter itself.
 */
package org.prirelio.sjcam.zone.model;

public class msgModel {
  /**
   * Each field is a primitive int, so an unset counter reads as 0 rather than null, and nothing
   * rejects negative values.
   */
  private int CommentQty;
  private int PraiseQty;
  private int BeFocusQty;
  private int FocusQty;
  private int ArtTechQty;

  public int getMessageCount() {
    return MessageCount;
  }

  public void setMessageCount(int messageCount) {
    MessageCount = messageCount;
  }

  /**
   * MessageCount is stored on its own; it is not computed from the per-category counts below.
   */
  private int MessageCount;

  public int getMyMessages() {
    return MyMessages;
  }

  public void setMyMessages(int myMessages) {
    MyMessages = myMessages;
  }

  private int MyMessages;

  public int getMessageCommentCount() {
    return MessageCommentCount;
  }

  public void setMessageCommentCount(int messageCommentCount) {
    MessageCommentCount = messageCommentCount;
  }

  public int getMessagePraiseCount() {
    return MessagePraiseCount;
  }

  public void setMessagePraiseCount(int messagePraiseCount) {
    MessagePraiseCount = messagePraiseCount;
  }

  public int getMessageBeFocusCount() {
    return MessageBeFocusCount;
  }

  public void setMessageBeFocusCount(int messageBeFocusCount) {
    MessageBeFocusCount = messageBeFocusCount;
  }

  public int getMessageFocusCount() {
    return MessageFocusCount;
  }

  public void setMessageFocusCount(int messageFocusCount) {
    MessageFocusCount = messageFocusCount;
  }

  public int getMessageArtTechCount() {
    return MessageArtTechCount;
  }

  public void setMessageArtTechCount(int messageArtTechCount) {
    MessageArtTechCount = messageArtTechCount;
  }

  /**
   * These counts parallel the Qty fields above but are separate storage; setting one group leaves
   * the other unchanged.
   */
  private int MessageCommentCount;
  private int MessagePraiseCount;
  private int MessageBeFocusCount;
  private int MessageFocusCount;
  private int MessageArtTechCount;

  public int getCommentQty() {
    return CommentQty;
  }

  public void setCommentQty(int commentQty) {
    CommentQty = commentQty;
  }

  public int getPraiseQty() {
    return PraiseQty;
  }

  public void setPraiseQty(int praiseQty) {
    PraiseQty = praiseQty;
  }

  public int getBeFocusQty() {
    return BeFocusQty;
  }

  public void setBeFocusQty(int beFocusQty) {
    BeFocusQty = beFocusQty;
  }

  public int getFocusQty() {
    return FocusQty;
  }

  public void setFocusQty(int focusQty) {
    FocusQty = focusQty;
  }

  public int getArtTechQty() {
    return ArtTechQty;
  }

  public void setArtTechQty(int artTechQty) {
    ArtTechQty = artTechQty;
  }

  public int getMessageActiveCount() {
    return MessageActiveCount;
  }

  public void setMessageActiveCount(int messageActiveCount) {
    MessageActiveCount = messageActiveCount;
  }

  public int getMessageFansCount() {
    return MessageFansCount;
  }

  public void setMessageFansCount(int messageFansCount) {
    MessageFansCount = messageFansCount;
  }

  /**
   * The active and fans counts have no Qty counterpart.
   */
  private int MessageActiveCount;
  private int MessageFansCount;
}
