-- Seed data; INSERT IGNORE keeps it idempotent across restarts. Passwords are stored encoded.
-- Super admin: username admin, password Admin@123 (user id 1). OAuth2 client bk_gw, secret bk_gw_secret.
INSERT IGNORE INTO uaa_user (id, created_by, create_time, version, uid, type, enabled)
VALUES (1, 'system', NOW(), 0, 'Jf6tQw0mZc4Yp8Lr2Kx7Hn5Bv3Ds9Ga', 'B', 1);
INSERT IGNORE INTO uaa_user_auth (id, created_by, create_time, version, type, username, password, user_id, deleted)
VALUES (1, 'system', NOW(), 0, 'ACCOUNT', 'admin', '{bcrypt}$2a$10$TcoUaFNWCr1y9KYKAj9i8.k8DNn9lFZnfaulvmQFZnnG5Ke8hhnKG', 1, 0);
INSERT IGNORE INTO sys_admin_user (id, created_by, create_time, version, nickname, avatar, email, phone, deleted)
VALUES (1, 'system', NOW(), 0, 'Super Admin', 'avatar/default.png', NULL, NULL, 0);

INSERT IGNORE INTO uaa_role (id, created_by, create_time, version, code, name) VALUES (1, 'system', NOW(), 0, 'SUPER_ADMIN', '超级管理员');
INSERT IGNORE INTO uaa_user_role (id, created_by, create_time, version, user_id, role_id) VALUES (1, 'system', NOW(), 0, 1, 1);

INSERT IGNORE INTO uaa_privilege (id, created_by, create_time, version, code, name) VALUES
(1, 'system', NOW(), 0, 'SYS_PARAM', '参数管理'),
(2, 'system', NOW(), 0, 'SYS_ADMIN_USER', '管理员管理'),
(3, 'system', NOW(), 0, 'SYS_REDIS', '缓存查询'),
(4, 'system', NOW(), 0, 'UAA_ROLE', '角色管理'),
(5, 'system', NOW(), 0, 'UAA_RESOURCE', '资源管理'),
(6, 'system', NOW(), 0, 'UAA_USER', '账户管理'),
(7, 'system', NOW(), 0, 'SYS_CODE_TABLE', '码表管理');
INSERT IGNORE INTO uaa_role_privilege (role_id, privilege_id) VALUES (1, 1), (1, 2), (1, 3), (1, 4), (1, 5), (1, 6), (1, 7);

-- Menu tree (menu = 1; a path names the node's ancestors and the node itself) and the API resources the rules read.
INSERT IGNORE INTO uaa_resource (id, created_by, create_time, version, ms_client_id, name, url, menu, permit_type, icon, parent_id, sequence, root, leaf, depth, path) VALUES
(1, 'system', NOW(), 0, 'bk_gw', '系统管理', 'system', 1, 'S', 'setting', NULL, 1, 1, 0, 1, '1'),
(2, 'system', NOW(), 0, 'bk_gw', '参数设置', '/system/param', 1, 'A', 'tool', 1, 1, 0, 1, 2, '1/2'),
(3, 'system', NOW(), 0, 'bk_gw', '管理员', '/system/adminUser', 1, 'A', 'team', 1, 2, 0, 1, 2, '1/3'),
(4, 'system', NOW(), 0, 'bk_gw', '权限管理', 'auth', 1, 'S', 'lock', NULL, 2, 1, 0, 1, '4'),
(5, 'system', NOW(), 0, 'bk_gw', '角色管理', '/auth/role', 1, 'A', 'safety', 4, 1, 0, 1, 2, '4/5'),
(6, 'system', NOW(), 0, 'bk_gw', '资源管理', '/auth/resource', 1, 'A', 'menu', 4, 2, 0, 1, 2, '4/6'),
(7, 'system', NOW(), 0, 'bk_gw', '个人中心', '/self/profile', 1, 'N', 'user', NULL, 3, 1, 1, 1, '7'),
(101, 'system', NOW(), 0, 'bk_gw', '参数接口', '/ads/param/**', 0, 'A', NULL, NULL, NULL, NULL, NULL, NULL, NULL),
(102, 'system', NOW(), 0, 'bk_gw', '码表接口', '/ads/codeTable/**', 0, 'A', NULL, NULL, NULL, NULL, NULL, NULL, NULL),
(103, 'system', NOW(), 0, 'bk_gw', '管理员接口', '/ads/adminUser/**', 0, 'A', NULL, NULL, NULL, NULL, NULL, NULL, NULL),
(104, 'system', NOW(), 0, 'bk_gw', '缓存接口', '/ads/redis/**', 0, 'A', NULL, NULL, NULL, NULL, NULL, NULL, NULL),
(105, 'system', NOW(), 0, 'bk_gw', '角色接口', '/ads/role/**', 0, 'A', NULL, NULL, NULL, NULL, NULL, NULL, NULL),
(106, 'system', NOW(), 0, 'bk_gw', '角色列表接口', '/ads/user/role/list', 0, 'A', NULL, NULL, NULL, NULL, NULL, NULL, NULL),
(107, 'system', NOW(), 0, 'bk_gw', '资源接口', '/ads/resource/**', 0, 'A', NULL, NULL, NULL, NULL, NULL, NULL, NULL),
(108, 'system', NOW(), 0, 'bk_gw', '账户接口', '/ads/user/**', 0, 'A', NULL, NULL, NULL, NULL, NULL, NULL, NULL),
(109, 'system', NOW(), 0, 'bk_gw', '系统时间接口', '/common/systemTime', 0, 'N', NULL, NULL, NULL, NULL, NULL, NULL, NULL);
INSERT IGNORE INTO uaa_resource_privilege (resource_id, privilege_id) VALUES
(2, 1), (3, 2), (5, 4), (6, 5), (101, 1), (102, 7), (103, 2), (104, 3), (105, 4), (106, 4), (107, 5), (108, 6);

INSERT IGNORE INTO uaa_oauth2_client (id, created_by, create_time, version, client_id, client_id_issued_date, client_name, client_secret,
    client_secret_exp_date, scopes, auth_grant_types, client_authn_methods, redirect_uris, post_logout_redirect_uris,
    cs_require_proof_key, cs_require_auth_consent, ts_auth_code_validity, ts_access_token_validity, ts_reuse_refresh_tokens, ts_refresh_token_validity)
VALUES (1, 'system', NOW(), 0, 'bk_gw', NOW(), 'Backend gateway', '{bcrypt}$2a$10$0BXH.Zyd8.XoubKVqFcED.uY/DaY2tmXvyaWWoFVJHh2dwIxcgXUi',
    NULL, 'SUPER_ADMIN', 'refresh_token,client_credentials', 'client_secret_basic,client_secret_post', '', '',
    0, 0, 300, 7200, 0, 604800);

INSERT IGNORE INTO sys_param (id, created_by, create_time, version, type, code, name, value, remark, sequence, parent_code, default_item) VALUES
(1, 'system', NOW(), 0, 'STRING', 'SYS_DEFAULT_AVATAR', '默认头像', 'avatar/default.png', NULL, 1, NULL, 0),
(2, 'system', NOW(), 0, 'STRING', 'OSS_ACTION_AVATAR', '头像上传目录', 'avatar', 'upload actionName', 2, NULL, 0);
