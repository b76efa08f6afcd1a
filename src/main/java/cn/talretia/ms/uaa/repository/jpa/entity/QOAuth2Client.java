/*
 * Querydsl metamodel for OAuth2Client that lists its properties as typed paths for predicates and
 * sorts, with fields in alphabetical order rather than entity order. Audit times and version are
 * taken from the QBaseDomain parent path, and the rest are created from property names.
 */
package cn.talretia.ms.uaa.repository.jpa.entity;

import cn.talretia.common.support.hibernate.persistence.domain.QBaseDomain;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

import java.time.LocalDateTime;

/**
 * QOAuth2Client is a Querydsl query type for OAuth2Client
 */
@SuppressWarnings("ALL")
public class QOAuth2Client extends EntityPathBase<OAuth2Client> {

    private static final long serialVersionUID = -1932587772L;

    /**
     * Shared root with the alias oAuth2Client, the form queries use unless they need a second
     * alias.
     */
    public static final QOAuth2Client oAuth2Client = new QOAuth2Client("oAuth2Client");

    public final QBaseDomain _super = new QBaseDomain(this);

    /**
     * Every string passed to createX must match the entity property name, because the path name is
     * what ends up in JPQL. Renaming a getter in OAuth2Client without changing it here breaks
     * queries at run time.
     */
    public final StringPath authGrantTypes = createString("authGrantTypes");

    public final StringPath clientAuthnMethods = createString("clientAuthnMethods");

    public final StringPath clientId = createString("clientId");

    public final DateTimePath<java.time.LocalDateTime> clientIdIssuedDate = createDateTime("clientIdIssuedDate", java.time.LocalDateTime.class);

    public final StringPath clientName = createString("clientName");

    public final StringPath clientSecret = createString("clientSecret");

    public final DateTimePath<java.time.LocalDateTime> clientSecretExpDate = createDateTime("clientSecretExpDate", java.time.LocalDateTime.class);

    public final StringPath createdBy = createString("createdBy");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createTime = _super.createTime;

    /**
     * Boolean paths map the nullable Boolean wrappers. isTrue() and isFalse() both leave out rows
     * where the column is NULL.
     */
    public final BooleanPath csRequireAuthConsent = createBoolean("csRequireAuthConsent");

    public final BooleanPath csRequireProofKey = createBoolean("csRequireProofKey");

    public final NumberPath<Long> id = createNumber("id", Long.class);

    public final StringPath postLogoutRedirectUris = createString("postLogoutRedirectUris");

    public final StringPath redirectUris = createString("redirectUris");

    public final StringPath scopes = createString("scopes");

    /**
     * Numeric paths allow comparisons such as gt or between on the validity values.
     */
    public final NumberPath<Integer> tsAccessTokenValidity = createNumber("tsAccessTokenValidity", Integer.class);

    public final NumberPath<Integer> tsAuthCodeValidity = createNumber("tsAuthCodeValidity", Integer.class);

    public final NumberPath<Integer> tsRefreshTokenValidity = createNumber("tsRefreshTokenValidity", Integer.class);

    public final BooleanPath tsReuseRefreshTokens = createBoolean("tsReuseRefreshTokens");

    public final StringPath updateBy = createString("updateBy");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updateTime = _super.updateTime;

    //inherited
    public final NumberPath<Integer> version = _super.version;

    /**
     * Builds a new root bound to the given alias.
     */
    public QOAuth2Client(String variable) {
        super(OAuth2Client.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Takes the type and metadata of an existing path of this entity or a subtype.
     */
    public QOAuth2Client(Path<? extends OAuth2Client> path) {
        super(path.getType(), path.getMetadata());
    }

    public QOAuth2Client(PathMetadata metadata) {
        super(OAuth2Client.class, metadata);
    }

}
