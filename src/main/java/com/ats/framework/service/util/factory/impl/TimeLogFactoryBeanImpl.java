/*
 * A Spring factory bean that wraps its target in a singleton proxy, whose main advice is the
 * interceptor injected under the bean name timeLogInterceptor.
 */
package com.ats.framework.service.util.factory.impl;

import com.ats.framework.exception.ConfigurationException;

import javax.annotation.Resource;

import org.aopalliance.intercept.MethodInterceptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.framework.AbstractSingletonProxyFactoryBean;

/**
 * Fabrica de proxies que aplica o interceptador de registro de tempo de execucao dos metodos.
 */
public class TimeLogFactoryBeanImpl extends AbstractSingletonProxyFactoryBean {

  private static final long serialVersionUID = -4853022862584454454L;

  private static final Logger logger = LoggerFactory.getLogger(TimeLogFactoryBeanImpl.class);

  private MethodInterceptor interceptor;

  @Override
  protected Object createMainInterceptor() {
    logger.debug("Entrando em createMainInterceptor()");
    // Spring calls this while building the proxy, so a missing interceptor fails at proxy creation
    // with ConfigurationException instead of producing a proxy without the timing advice.
    return getInterceptor();
  }

  public MethodInterceptor getInterceptor() {
    if (interceptor == null) {
      throw new ConfigurationException("Interceptador não informado");
    }
    return interceptor;
  }

  @Resource(name = "timeLogInterceptor")
  public void setInterceptor(MethodInterceptor interceptor) {
    this.interceptor = interceptor;
  }

}
