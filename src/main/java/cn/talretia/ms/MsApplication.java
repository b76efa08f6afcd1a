/*
 * Boots the service and scans every cn.talretia package for beans, not only cn.talretia.ms. It
 * enables @Async methods and supplies the two beans that JPA auditing reads for timestamps and the
 * acting user. The auditing annotation finds these beans by name, so renaming dateTimeProvider or
 * auditorAware breaks the wiring.
 */
package cn.talretia.ms;

import cn.talretia.common.model.spring.security.LoginUserDto;
import cn.talretia.common.utils.CurrentUserUtils;

import java.time.LocalDateTime;
import java.util.Optional;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.data.auditing.DateTimeProvider;
import org.springframework.data.domain.AuditorAware;
import org.springframework.data.jpa.repository.config.EnableJpaAuditing;
import org.springframework.scheduling.annotation.EnableAsync;

/**
 * <p>Title: MsApplication</p>
 * <p>Description: 服务启动类</p>
 */
@SpringBootApplication(scanBasePackages = "cn.talretia")
@EnableAsync
@EnableJpaAuditing(dateTimeProviderRef = "dateTimeProvider", auditorAwareRef = "auditorAware")
public class MsApplication {

    public static void main(String[] args) {
        SpringApplication.run(MsApplication.class, args);
    }

    @Bean
    public DateTimeProvider dateTimeProvider() {
        // Audit times come from the JVM's default time zone, and no offset is stored.
        return () -> Optional.of(LocalDateTime.now());
    }

    /**
     * The auditor is the uid of the signed-in user.
     */
    @Bean
    public AuditorAware<String> auditorAware() {
        // Yields the current user's username, or an empty Optional when nobody is signed in, in
        // which case the auditor field is left unset.
        return () -> Optional.ofNullable(CurrentUserUtils.currentUser()).map(LoginUserDto::getUsername);
    }
}
