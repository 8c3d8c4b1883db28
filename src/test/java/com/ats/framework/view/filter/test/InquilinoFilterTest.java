/*
 * The tenant of the requests outside the JSF pages (DWR, /lookup, CXF): InquilinoFilter binds the
 * tenant of the URL /app/{tenant}/..., else the tenant of the user logged in on the HTTP session,
 * while the request runs, and gives the thread its former tenant back afterwards.
 */
package com.ats.framework.view.filter.test;

import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.acesso.impl.SessaoUsuario;
import com.ats.framework.view.filter.InquilinoFilter;

import javax.servlet.FilterChain;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class InquilinoFilterTest extends TestCase {

	private final Mockery mockery = new Mockery();

	/** Inquilino visto durante a requisição. */
	private String inquilinoNaRequisicao;

	private final FilterChain cadeia = new FilterChain() {
		@Override
		public void doFilter(ServletRequest request, ServletResponse response) {
			inquilinoNaRequisicao = TenantUtil.getTenantId();
		}
	};

	public void testInquilinoDaUrl() throws Exception {
		final HttpServletRequest request = mockery.mock(HttpServletRequest.class);
		mockery.checking(new Expectations() {
			{
				allowing(request).getContextPath();
				will(returnValue("/erp-web"));
				allowing(request).getRequestURI();
				will(returnValue("/erp-web/app/loja1/dwr/call/plaincall/Grade.lista.dwr"));
			}
		});
		new InquilinoFilter().doFilter(request, null, cadeia);
		assertEquals("loja1", inquilinoNaRequisicao);
		assertNull(TenantUtil.getTenantId());
	}

	public void testInquilinoDaSessao() throws Exception {
		final HttpServletRequest request = mockery.mock(HttpServletRequest.class);
		final HttpSession sessao = mockery.mock(HttpSession.class);
		final SessaoUsuario usuario = new SessaoUsuario();
		usuario.setTenantId("loja2");
		mockery.checking(new Expectations() {
			{
				allowing(request).getContextPath();
				will(returnValue(""));
				allowing(request).getRequestURI();
				will(returnValue("/lookup/cliente"));
				allowing(request).getSession(false);
				will(returnValue(sessao));
				allowing(sessao).getAttribute("sessao.usuario");
				will(returnValue(usuario));
			}
		});
		TenantUtil.setTenantId("anterior");
		try {
			new InquilinoFilter().doFilter(request, null, cadeia);
			assertEquals("loja2", inquilinoNaRequisicao);
			assertEquals("anterior", TenantUtil.getTenantId());
		} finally {
			TenantUtil.setTenantId(null);
		}
	}

}
