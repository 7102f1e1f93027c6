package com.i2.explore.html;

/**
 * <p/>
 * Base class for <ol> and <ul> tags, which have many attributes in common that
 * are defined here.
 */
public class CommonListTag extends CommonHtmlTag {

    CommonListTag(String tagName) {
        super(tagName, null);
    }

    public void addLi(LiTag liTag) {
        _liList.addElem(liTag);
    }

    /**
     * Items are sent in insertion order between the tags. sendStart leaves the opening tag open,
     * hence the explicit '>'.
     */
    public void send(Receiver receiver) throws Receiver.ReceiverException {
        if (isFrozen()) {
            // If it's frozen, just send the frozen HTML.
            receiver.receive(_frozenHtml);
            return;
        }

        sendStart(receiver);
        receiver.receive(">");
        _liList.send(receiver);
        sendEnd(receiver);
    }

    private HtmlElemList _liList = new HtmlElemList();
}
