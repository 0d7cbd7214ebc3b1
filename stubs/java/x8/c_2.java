// Stand-in for Firebase Installations' registration status.
package x8;
public enum c_2 { NOT_GENERATED, ATTEMPT_MIGRATION, UNREGISTERED, REGISTERED }
