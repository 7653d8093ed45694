// Sign-in stand-in (not part of the product): the signed-in user is the one the setting "friends.user"
// (a system property) names; no setting means nobody is signed in.
package signin;

import com.tds.common.entities.AccessToken;
import com.tds.common.entities.TapAccountProvider;
import com.tds.common.reactor.Observable;

import java.util.HashMap;
import java.util.Map;

public class SignInStandIn implements TapAccountProvider {

    public static final String USER_SETTING = "friends.user";

    @Override
    public AccessToken getAccessToken() {
        String userId = System.getProperty(USER_SETTING, "");
        return userId.isEmpty() ? null : new AccessToken(userId);
    }

    @Override
    public Observable<Map<String, String>> getUserInfo() {
        AccessToken token = getAccessToken();
        if (token == null) {
            return Observable.error(new IllegalStateException("not signed in"));
        }
        Map<String, String> info = new HashMap<>();
        info.put("user_id", token.kid);
        return Observable.just(info);
    }
}
