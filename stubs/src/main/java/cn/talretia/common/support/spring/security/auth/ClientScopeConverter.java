// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.support.spring.security.auth;

import cn.talretia.common.model.spring.AuthorityDto;

import java.util.List;

/**
 * Turns the scopes of a client_credentials token into the authorities of its caller.
 */
public interface ClientScopeConverter {

    List<AuthorityDto> convertToAuthorityDto(List<String> authorizedScopes);
}
