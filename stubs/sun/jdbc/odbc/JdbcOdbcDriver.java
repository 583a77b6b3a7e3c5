/*
 * Stand-in for the JDBC-ODBC bridge driver (sun.jdbc.odbc.JdbcOdbcDriver),
 * which newer Java versions no longer ship. It maps jdbc:odbc:NAME to the
 * Access file NAME.mdb in the working folder (created when missing) and
 * hands the work on to UCanAccess.
 */
package sun.jdbc.odbc;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

public class JdbcOdbcDriver implements Driver {

    private static final String PREFIX = "jdbc:odbc:";

    static {
        try {
            DriverManager.registerDriver(new JdbcOdbcDriver());
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String name = url.substring(PREFIX.length());
        String path = new File(name + ".mdb").getAbsolutePath();
        Driver ucanaccess = new net.ucanaccess.jdbc.UcanaccessDriver();
        Connection real = ucanaccess.connect("jdbc:ucanaccess://" + path
                + ";newDatabaseVersion=V2000", info);
        if (real == null) {
            throw new SQLException("Cannot open " + path);
        }
        return (Connection) wrap(real, Connection.class, real);
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

    private static Object wrap(Object real, Class type, Object lock) {
        return Proxy.newProxyInstance(JdbcOdbcDriver.class.getClassLoader(),
                new Class[] { type }, new Handler(real, lock));
    }

    /* Replaces each single-quoted value of sql ('' inside it is a quote) by
       a ? and adds the value to values. A LIKE pattern keeps the Access
       wildcards * and ?, as UCanAccess reads them in the statement's text. */
    private static String parameters(String sql, List values) {
        StringBuffer result = new StringBuffer();
        StringBuffer value = null;
        boolean like = false;
        for (int i = 0; i < sql.length(); ++i) {
            char c = sql.charAt(i);
            if (value == null) {
                if (c == '\'') {
                    value = new StringBuffer();
                    like = result.toString().trim().toLowerCase().endsWith("like");
                    result.append('?');
                } else {
                    result.append(c);
                }
            } else if (c != '\'') {
                value.append(c);
            } else if (i + 1 < sql.length() && sql.charAt(i + 1) == '\'') {
                value.append(c);
                ++i;
            } else {
                String text = value.toString();
                values.add(like ? text.replace('*', '%').replace('?', '_') : text);
                value = null;
            }
        }
        return result.toString();
    }

    /* Passes every call through, except Connection.createStatement (its
       Statement is wrapped too) and a Statement's execute, executeUpdate and
       executeQuery (which, like the bridge, throws when the statement produced
       no rows). These hand the SQL's quoted values to UCanAccess as parameters,
       since its translation of Access SQL also rewrites text inside them. Like
       the bridge, one connection serves one call at a time: the program uses
       it from its query queue, its import and its windows at once. */
    private static class Handler implements InvocationHandler {
        private Object real;
        private Object lock;
        private PreparedStatement prepared;

        Handler(Object real, Object lock) {
            this.real = real;
            this.lock = lock;
        }

        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            synchronized (lock) {
                String name = method.getName();
                if (real instanceof Statement && args != null && args.length == 1
                        && args[0] instanceof String && (name.equals("executeQuery")
                        || name.equals("executeUpdate") || name.equals("execute"))) {
                    if (prepared != null) {
                        prepared.close();
                        prepared = null;
                    }
                    Statement statement = (Statement) real;
                    List values = new ArrayList();
                    String sql = parameters((String) args[0], values);
                    boolean rows;
                    if (values.isEmpty()) {
                        // UCanAccess runs DDL only from a plain statement
                        rows = statement.execute(sql);
                    } else {
                        prepared = statement.getConnection().prepareStatement(sql);
                        prepared.setMaxRows(statement.getMaxRows());
                        for (int i = 0; i < values.size(); ++i) {
                            prepared.setString(i + 1, (String) values.get(i));
                        }
                        rows = prepared.execute();
                        statement = prepared;
                    }
                    if (name.equals("execute")) {
                        return Boolean.valueOf(rows);
                    }
                    if (name.equals("executeUpdate")) {
                        return Integer.valueOf(statement.getUpdateCount());
                    }
                    if (rows) {
                        return wrap(statement.getResultSet(), ResultSet.class, lock);
                    }
                    throw new SQLException("No ResultSet was produced");
                }
                Object result;
                try {
                    result = method.invoke(real, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Class type = method.getReturnType();
                if (result != null && (Statement.class.isAssignableFrom(type)
                        || ResultSet.class.isAssignableFrom(type))) {
                    return wrap(result, type, lock);
                }
                return result;
            }
        }
    }
}
