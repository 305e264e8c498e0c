/*
 * Parses an XML reply whose xml root holds a user element into a User, copying status, account,
 * profile and flag fields from its children. A new User is made when the user start tag is seen,
 * and the child listeners write into it during the single Xml.parse pass in loadUser; the method
 * then closes the stream and disconnects the connection set by openStream.
 */
package app.net;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import com.alrilin.android.models.User;

import java.io.InputStream;

import org.xml.sax.Attributes;

public class UserLoader extends RequestBase {

    /**
     * Stays null unless a reply contains a user element, and is not reset between calls, so a
     * second call whose reply lacks one returns the previous user.
     */
    private User user;

    public UserLoader(String query) {
        super(query);
    }

    public User loadUser() {
        RootElement root = new RootElement("xml");
        Element userElement = root.getChild("user");

        userElement.setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                // Creating the object here, not in the constructor, ties its existence to the
                // element being present.
                user = new User();

            }
        });

        userElement.getChild("status")
                .setEndTextElementListener(new EndTextElementListener() {

                    @Override
                    public void end(String body) {
                        user.setStatus(body);
                    }
                });

        userElement.getChild("accountId")
                .setEndTextElementListener(new EndTextElementListener() {

                    @Override
                    public void end(String body) {
                        try {
                            // If the setter throws NumberFormatException it is printed and "0" is
                            // set instead, so the rest of the user still loads.
                            user.setAccountId(body);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            user.setAccountId("0");
                        }
                    }
                });


        userElement.getChild("message")
                .setEndTextElementListener(new EndTextElementListener() {
                    @Override
                    public void end(String body) {
                        user.setMessage(body);
                    }
                });
        userElement.getChild("userEmail")
                .setEndTextElementListener(new EndTextElementListener() {
                    @Override
                    public void end(String body) {
                        user.setEmail(body);
                    }
                });
        userElement.getChild("userFullname")
                .setEndTextElementListener(new EndTextElementListener() {
                    @Override
                    public void end(String body) {
                        user.setFullName(body);
                    }
                });
        userElement.getChild("userImageUrl")
                .setEndTextElementListener(new EndTextElementListener() {
                    @Override
                    public void end(String body) {
                        user.setImageUrl(body);
                    }
                });
        userElement.getChild("userPassword")
                .setEndTextElementListener(new EndTextElementListener() {
                    @Override
                    public void end(String body) {
                        user.setAccountPwd(body);
                    }
                });
        userElement.getChild("newAccount")
                .setEndTextElementListener(new EndTextElementListener() {
                    @Override
                    public void end(String body) {
                        user.setNewAccount(body);
                    }
                });

        InputStream inputstream = null;
        try {
            inputstream = openStream();
            if (inputstream == null) {
                return null;
            }
            // Child listeners only fire for elements nested in user, so user is already set when
            // they run.
            Xml.parse(inputstream, Xml.Encoding.UTF_8, root.getContentHandler());
            inputstream.close();
            if (connection != null) {
                connection.disconnect();
            }
        } catch (Exception e) {
            if (inputstream != null) {
                try {
                    inputstream.close();
                } catch (Exception ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            // Null here covers both an unopenable stream and any parse error, including exceptions
            // thrown by the setters.
            return null;
        }
        return user;
    }
}
