/*
 * Publishes the access rules for resources: the URLs that need no authentication, and for each
 * protected URL the privilege codes that grant it. Both methods read from the DAOs, write the
 * result through redisHelper under the UaaCache.UAA_RESOURCE_AUTH_INFO_V key (fields
 * "WITHOUT_AUTH" and "WITH_AUTH"), then return it. They share no state and can be called in any
 * order.
 */
package cn.talretia.ms.uaa.service.impl;

import cn.talretia.common.feature.redis.RedisHelper;
import cn.talretia.common.support.spring.ResourceAuthProvider;
import cn.talretia.common.utils.CollectionUtilPlus;
import cn.talretia.ms.uaa.common.constant.UaaCache;
import cn.talretia.ms.uaa.repository.jpa.dao.PrivilegeDao;
import cn.talretia.ms.uaa.repository.jpa.dao.ResourceDao;
import cn.talretia.ms.uaa.repository.jpa.dao.ResourcePrivilegeDao;

import jakarta.annotation.Resource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service("resourceAuthProvider")
public class ResourceAuthProviderImpl implements ResourceAuthProvider {

    private static final Logger log = LoggerFactory.getLogger(ResourceAuthProviderImpl.class);

    @Resource
    private ResourceDao resourceDao;
    @Resource
    private PrivilegeDao privilegeDao;
    @Resource
    private ResourcePrivilegeDao resourcePrivilegeDao;

    @Resource
    private RedisHelper redisHelper;

    @Override
    public String[] getResourcesWithoutAuth() {
        List<String> resources = resourceDao.findNoNeedAuthResources();
        // The list is cached before it is converted, so the cache holds the list form and callers
        // get an array.
        redisHelper.vPut(UaaCache.UAA_RESOURCE_AUTH_INFO_V, "WITHOUT_AUTH", resources);
        return resources.toArray(String[]::new);
    }

    @Override
    public Map<String, String[]> getResourcesWithAuth() {
        List<cn.talretia.ms.uaa.repository.jpa.entity.Resource> resources = resourceDao.findNeedAuthResources();
        Map<String, String[]> resourcePrivilegeMap = new HashMap<>();
        for (cn.talretia.ms.uaa.repository.jpa.entity.Resource resource : resources) {
            // Each protected resource costs one privilege-id query and, if any ids are found, one
            // code query.
            List<Long> privilegeIdDbs = resourcePrivilegeDao.findPrivilegeIds(resource.getId());
            if (CollectionUtilPlus.Collection.isEmpty(privilegeIdDbs)) {
                // A protected resource with no linked privilege is only logged and left out of the
                // map, so its URL gets no entry.
                log.warn("Resource [" + resource.getId() + "] no privilege has been found!");
            } else {
                List<String> privilegeCodes = privilegeDao.findCodes(privilegeIdDbs);
                // Keyed by URL, so if two resources share a URL the one read later replaces the
                // earlier entry.
                resourcePrivilegeMap.put(resource.getUrl(), privilegeCodes.toArray(String[]::new));
            }
        }
        redisHelper.vPut(UaaCache.UAA_RESOURCE_AUTH_INFO_V, "WITH_AUTH", resourcePrivilegeMap);
        return resourcePrivilegeMap;
    }
}
